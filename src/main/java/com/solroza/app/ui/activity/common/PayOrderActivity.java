/*
 * Abstract BaseActivity subtype that declares no members of its own.
 */
package com.solroza.app.ui.activity.common;

import com.solroza.app.ui.activity.BaseActivity;

public abstract class PayOrderActivity extends BaseActivity {
}
