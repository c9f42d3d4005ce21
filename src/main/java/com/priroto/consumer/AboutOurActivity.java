package com.priroto.consumer;

public class AboutOurActivity extends BaseFragmentActivity {
}
