package com.priroto.consumer;

public class VersionUpgradeActivity extends BaseFragmentActivity {
}
