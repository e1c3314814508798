/*
 * Shows a vertical list of terms. The close image gets a TermsCloseListener, and the RecyclerView
 * gets a TermsAdapter built over termsItems. The intent's "page" extra then decides which texts
 * are passed, one at a time and in a fixed order, to AppUtils.addTerm together with that same
 * list. A "page" of "signUp" gives 19 scheme rules followed by 7 policy statements, and any other
 * value gives 5 scheme rules.
 */
package com.example.regaljewellers.CollectionModule.schemedetail.termscondition;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import ui.terms.TermsAdapter;
import ui.terms.TermsCloseListener;
import ui.terms.TermsItem;
import app.util.AppUtils;

import com.regaljewellers.R;

import java.util.ArrayList;

/**
 * termsItems is filled only in onCreate, and each new instance starts with an empty list, so a
 * recreated screen rebuilds its terms from the intent instead of adding to an earlier set.
 */
public class TermsAndConditionsActivity extends AppCompatActivity {
    /**
     * This is the "page" value that selects the full sign-up set. The comparison uses equals, so
     * case and spelling must match exactly: for example, "SignUp" falls to the short set.
     */
    public String signUpPage="signUp";
    /**
     * Backing list for the adapter. It starts empty for each instance and receives terms in the
     * order of the addTerm calls in onCreate.
     */
    public ArrayList<TermsItem> termsItems = new ArrayList<>();
    public ImageView termsImage;
    public RecyclerView termsRecycler;
    public TermsAdapter termsAdapter;
    /**
     * Holds the "page" extra read in onCreate. Its initial empty string is replaced before the
     * branch compares it.
     */
    public String pageName="";
    
    @Override
    public void onCreate(Bundle in) {
        super.onCreate(in);
        setContentView(R.layout.activity_terms_and_conditions);

        termsImage=findViewById(R.id.iv_terms_conditions);
        // The close icon's listener is given this activity. What a tap does is decided inside
        // TermsCloseListener.
        termsImage.setOnClickListener(new TermsCloseListener(this));

        termsRecycler=findViewById(R.id.rv_terms_conditions);
        termsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives termsItems while the list is still empty. Every addTerm call below
        // passes this same list instance, not a new one.
        termsAdapter=new TermsAdapter(this,termsItems);
        termsRecycler.setAdapter(termsAdapter);
        // The launching intent must carry a "page" string extra. Its value alone chooses between
        // the two sets of terms below.
        pageName=getIntent().getExtras().getString("page");
        // An exact match on "signUp" shows the scheme rules followed by the app policies. Every
        // other page value shows only the five rules on duration, eligibility, redeemable items,
        // early closure and fixed installments.
        if(pageName.equals(signUpPage))
        {
            AppUtils.addTerm("This scheme will be known as REGALIA ZERO MAKING CHARGE SCHEME.",termsItems);
            AppUtils.addTerm("The duration of the Regalia Scheme will be 11 months.",termsItems);
            AppUtils.addTerm("Those who complete the 11-month installment without fail will only be eligible for the gold purchase with zero making charges.",termsItems);
            AppUtils.addTerm("As per this scheme, all gold jewelry, except for Diamonds, Uncut, and Precious stones collections, will be redeemable free of charge upon maturity of the scheme.",termsItems);
            AppUtils.addTerm("As per the terms of this scheme, it is not permissible to pay an amount greater or lesser than the fixed monthly installments.",termsItems);
            AppUtils.addTerm("If the scheme is closed before maturity, the making charge shall be applicable as per the terms of the scheme.",termsItems);
            AppUtils.addTerm("At the end of the term, upon closure of the scheme, members are required to visit the respective showrooms with their identity cards in order to avail the benefits of the scheme.",termsItems);
            AppUtils.addTerm("It is not permissible to make purchases for an amount lesser than that paid by the member at the time of scheme closure.",termsItems);
            AppUtils.addTerm("The authority to close the scheme and sign the necessary documents lies solely with the member.",termsItems);
            AppUtils.addTerm("The purchase of gold jewelry under this scheme shall be subject to GST and all other government regulations applicable to regular sales.",termsItems);
            AppUtils.addTerm("No refunds will be provided after the due date, regardless of the circumstances.",termsItems);
            AppUtils.addTerm("If the individual enrolling in the scheme is a minor, then the parent (father/mother or legal guardian) must operate or close the scheme.",termsItems);
            AppUtils.addTerm("Scheme members have the authority to nominate their own nominees, who can also continue with the scheme.",termsItems);
            AppUtils.addTerm("In this scheme, upon maturity, members may select gold and diamond jewelry equivalent to the amount paid at the prevailing market rate.",termsItems);
            AppUtils.addTerm("If a nominee is specified in the application form, all relevant documents demonstrating that the individual is the nominee, and if the nominee is a minor, documents verifying the relationship with the guardian, must be produced.",termsItems);
            AppUtils.addTerm("This scheme is non-transferable to others or to a different name.",termsItems);
            AppUtils.addTerm("If the scheme is closed prior to the due date, a penalty charge equivalent to the first installment shall be imposed.",termsItems);
            AppUtils.addTerm("For any legal proceedings pertaining to this project, the sole jurisdiction shall lie in the Thrissur District.",termsItems);
            AppUtils.addTerm("Acme Gold House Management shall have the final decision-making authority on all matters not explicitly mentioned in the scheme.",termsItems);

            // After the 19 scheme rules come the seven policy texts, each starting with its policy
            // name, so the sign-up list ends with 26 entries.
            AppUtils.addTerm("Privacy Policy: We collect personal information such as name, phone number, and transaction history to provide our services. We ensure that all the information is secured and only used for providing service.",termsItems);
            AppUtils.addTerm("Payment Policy: Customers must complete the payment process to complete the registration process. The customer registration will be considered as on hold until the payment is complete. Upon the next log.",termsItems);
            AppUtils.addTerm("Refund Policy: We do not provide refunds through the app. In case of any refund request, customers must contact the preferred branch or salesman. Refunds are processed only as per the terms and conditions of the specific scheme or promotion, and are subject to approval by the relevant authorities.",termsItems);
            AppUtils.addTerm("Security Policy: We take appropriate measures to ensure the security of our app and customer data. We do not store any payment information on our servers.",termsItems);
            AppUtils.addTerm("Dispute Resolution Policy: Any disputes or issues related to the transactions can be resolved through our customer support team. This can usually be accomplished by calling a customer support phone number. The customer support team will work to resolve the issue as quickly as possible.",termsItems);
            AppUtils.addTerm("Disclaimer: We are not responsible for any loss or damage caused due to technical issues, payment failures, or any other reasons beyond our control.",termsItems);
            AppUtils.addTerm("Acceptance of Terms and Policies: Customers are required to accept the terms and policies before using the app. If the customer does not agree with the terms and policies, they should not use the app.",termsItems);

        }
        else
        {
            // These five are the same texts as the sign-up set's second to sixth rules, with the
            // fixed-installment rule and the early-closure rule in swapped order.
            AppUtils.addTerm("The duration of the Regalia Scheme will be 11 months.",termsItems);
            AppUtils.addTerm("Those who complete the 11-month installment without fail will only be eligible for the gold purchase with zero making charges.",termsItems);
            AppUtils.addTerm("As per this scheme, all gold jewelry, except for Diamonds, Uncut, and Precious stones collections, will be redeemable free of charge upon maturity of the scheme.",termsItems);
            AppUtils.addTerm("If the scheme is closed before maturity, the making charge shall be applicable as per the terms of the scheme.",termsItems);
            AppUtils.addTerm("As per the terms of this scheme, it is not permissible to pay an amount greater or lesser than the fixed monthly installments.",termsItems);

        }

    }
}
