/*
 * Builds the quote screen by passing the quote layout to setActionBar, then placing a new
 * GetAQuoteFragment in that layout's container view.
 */
package com.seltetix.create.app.v2.get_a_quote;

import android.os.Bundle;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;

/**
 * GetAQuoteActivity which contains the GetAQuoteFragment
 */
public class GetAQuoteActivity extends ModuleBaseActivity
{

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setActionBar(false, R.layout.activity_get_a_quote_layout, "");
        addFragment(R.id.getquote_container, GetAQuoteFragment.newInstance());
    }
}
