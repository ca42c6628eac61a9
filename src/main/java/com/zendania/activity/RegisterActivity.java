package com.zendania.activity;

/**
 * Stand-in: this screen belongs to the larger app, whose content is not part of this one. It
 * opens empty.
 */
public class RegisterActivity extends LxBaseActivity {
}
