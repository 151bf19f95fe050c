/*
 * Concrete activity that adds nothing, inheriting all behaviour from BaseMainActivity unchanged.
 */
package com.privotec.measuremap.ui.activity;

import com.privotec.measuremap.ui.activity.base.BaseMainActivity;

public class MainActivity extends BaseMainActivity {
}
