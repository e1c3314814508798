/*
 * Shows three fixed sections of policy text: online payment conditions, the privacy policy and the
 * terms and conditions. onCreate fills one list per section from string resources, then gives each
 * list its own vertical RecyclerView and TermsAdapter. A tap on the header goes to
 * BackClickListener.
 */
package com.example.regaljewellers.MiscModules.TnC;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.terms.list.BackClickListener;
import app.terms.list.TermsAdapter;
import app.terms.list.TermsItem;

import com.regaljewellers.R;

import java.util.ArrayList;

public class TermsAndPolicyActivity extends AppCompatActivity {

    public LinearLayout headLayout;
    public RecyclerView onlinePaymentList, privacyList, termsList;
    /**
     * The three lists are final and filled only in onCreate, before their adapters are made, so
     * each adapter starts with every entry.
     */
    public final ArrayList<TermsItem> onlinePaymentItems = new ArrayList<>();
    public final ArrayList<TermsItem> privacyItems = new ArrayList<>();
    public final ArrayList<TermsItem> termsItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_policy);
        headLayout = findViewById(R.id.ll_term_head);
        headLayout.setOnClickListener(new BackClickListener(this));

        // Each TermsItem pairs a heading resource with its body resource, and the order of these
        // add calls is the order of the list.
        onlinePaymentItems.add(new TermsItem(getString(R.string.online_payment_head), getString(R.string.online_payment_point)));
        onlinePaymentItems.add(new TermsItem(getString(R.string.terms_and_condition_head), getString(R.string.terms_and_condition_point)));
        onlinePaymentItems.add(new TermsItem(getString(R.string.refund_policy_head), getString(R.string.refund_policy_point)));
        onlinePaymentItems.add(new TermsItem(getString(R.string.changes_to_out_policy_head), getString(R.string.changes_to_out_policy_point)));
        onlinePaymentItems.add(new TermsItem(getString(R.string.dnd_policy_head), getString(R.string.dnd_policy_point)));
        onlinePaymentItems.add(new TermsItem(getString(R.string.contact_head), getString(R.string.contact_point)));

        // These are eight numbered title and point pairs; adding another entry needs both string
        // resources and a new line here.
        privacyItems.add(new TermsItem(getString(R.string.app_privacy_policy_title1), getString(R.string.app_privacy_policy_point1)));
        privacyItems.add(new TermsItem(getString(R.string.app_privacy_policy_title2), getString(R.string.app_privacy_policy_point2)));
        privacyItems.add(new TermsItem(getString(R.string.app_privacy_policy_title3), getString(R.string.app_privacy_policy_point3)));
        privacyItems.add(new TermsItem(getString(R.string.app_privacy_policy_title4), getString(R.string.app_privacy_policy_point4)));
        privacyItems.add(new TermsItem(getString(R.string.app_privacy_policy_title5), getString(R.string.app_privacy_policy_point5)));
        privacyItems.add(new TermsItem(getString(R.string.app_privacy_policy_title6), getString(R.string.app_privacy_policy_point6)));
        privacyItems.add(new TermsItem(getString(R.string.app_privacy_policy_title7), getString(R.string.app_privacy_policy_point7)));
        privacyItems.add(new TermsItem(getString(R.string.app_privacy_policy_title8), getString(R.string.app_privacy_policy_point8)));

        // These are twenty-four numbered title resources, each passed with "" as the second
        // argument, so the entries differ only by title.
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title1),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title2),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title3),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title4),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title5),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title6),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title7),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title8),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title9),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title10),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title11),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title12),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title13),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title14),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title15),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title16),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title17),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title18),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title19),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title20),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title21),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title22),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title23),""));
        termsItems.add(new TermsItem(getString(R.string.terms_and_conditions_title24),""));

        // The views are looked up after the lists are filled. Each RecyclerView gets its own
        // LinearLayoutManager because one layout manager cannot be attached to two RecyclerViews.
        onlinePaymentList = findViewById(R.id.rv_online_payments_conditions);
        privacyList = findViewById(R.id.rv_privacy_policy);
        termsList = findViewById(R.id.rv_terms_and_conditions);
        onlinePaymentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        privacyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        termsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // There is one adapter per list, each built from this activity and its list; a list
        // changed after this point would need its adapter notified before the change shows.
        TermsAdapter onlinePaymentAdapter = new TermsAdapter(this, onlinePaymentItems);
        TermsAdapter privacyPolicyAdapter = new TermsAdapter(this, privacyItems);
        TermsAdapter termsAdapter = new TermsAdapter(this, termsItems);
        onlinePaymentList.setAdapter(onlinePaymentAdapter);
        privacyList.setAdapter(privacyPolicyAdapter);
        termsList.setAdapter(termsAdapter);
    }
}
