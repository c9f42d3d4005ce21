package cn.sharesdk.demo;

import com.priroto.consumer.BaseFragmentActivity;

public class AuthPage extends BaseFragmentActivity {
}
