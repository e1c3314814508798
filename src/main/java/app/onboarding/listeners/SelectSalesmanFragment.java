/*
 * Shows a dialog that lists one branch's employees and loads them from the server when the view is
 * created. onAttach stores the context. onCreateView reads the "isPage" and "branchId" arguments,
 * wires the search, clear and remove controls, binds the employees list to the adapter and sends
 * the branch request. onStart then sizes the dialog window. The fragment is its own request
 * callback: results tagged "BranchEmployees" fill the list and refresh the adapter, failures show
 * an alert, and both paths dismiss the loader.
 */
package app.onboarding.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.regaljewellers.utils.MyApplication;
import com.regaljewellers.R;

import java.util.ArrayList;
import java.util.Objects;

import app.network.ApiKeys;
import app.network.ApiRequest;
import app.network.RequestManager;
import app.ui.dialog.AlertDialogManager;
import app.ui.util.LoadingDialog;

/**
 * Implements two interfaces: the alert-button listener, whose two callbacks do nothing here, and
 * the request result callback.
 */
public class SelectSalesmanFragment extends DialogFragment
        implements AlertDialogManager.AlertButtonListener, RequestManager.ResultCallback
{
    /**
     * Shown, non-cancellable, while the employee request runs, and dismissed in onSuccess or
     * onFailure.
     */
    public LoadingDialog progressDialog;
    /**
     * pageFlag is passed to the adapter, and branchId is sent as the first request value.
     */
    public String pageFlag,branchId;
    public RecyclerView recyclerView;
    /**
     * Backing list for the adapter. The same instance is passed in, so rows added in onSuccess
     * appear after notifyDataSetChanged.
     */
    public ArrayList<SalesManInfo> employees = new ArrayList<>();
    public EditText searchEditText;
    public SalesManAdapter adapter;
    public ImageView clearButton, removeButton;
    public Context context;
    public View rootView;

    /**
     * Builds the view and starts the employee fetch. It relies on context already being set by onAttach;
     * with a null context the request check below throws before anything is sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerGroup, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_select_sales_man, containerGroup, false);


        //Initialize
        progressDialog = new LoadingDialog(context);
        // The fragment must be given an arguments Bundle. Without one, getArguments() returns null
        // and this line throws.
        pageFlag = getArguments().getString("isPage");
        branchId = getArguments().getString("branchId");

        //Widgets
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_select_salesman);
        removeButton = (ImageView)rootView.findViewById(R.id.iv_remove_select_salesman);
        searchEditText = (EditText)rootView.findViewById(R.id.et_search_salesman);
        clearButton =(ImageView)rootView.findViewById(R.id.iv_clear_salesman);

        //Set click listeners
        removeButton.setOnClickListener(new DefaultActionClickListener(this));
        // The search watcher and the two click listeners each hold this fragment and act on its
        // public fields.
        searchEditText.addTextChangedListener(new SalesManSearchWatcher(this));
        clearButton.setOnClickListener(new ClearSearchClickListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list, which fills only when the response arrives.
        adapter = new SalesManAdapter(context, employees, this,pageFlag);
        recyclerView.setAdapter(adapter);

        //Request
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        NetworkInfo activeNetwork1 = null;
        if (isConnected)
        {
            ConnectivityManager connectivityManager1 = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork1 = connectivityManager1 != null ? connectivityManager1.getActiveNetworkInfo() : null;
        }
        // The request runs only if both connectivity lookups find an active network. Otherwise an
        // alert is shown instead of the loader.
        if (activeNetwork1 != null)
        {
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiRequest request = new ApiRequest();
            String url = request.url = MyApplication.baseUrl + "p_user_SelBranchEmployees.php";
            // The values pair with ApiKeys.branchIdKeys by position: branch id first, then the
            // fixed second value.
            String[] keys = ApiKeys.branchIdKeys;
            request.keys = keys;
            String[] values = {branchId, "R9WM1wN2ZDM5zZw+NQ=="};
            request.values = values;
            // onSuccess and onFailure ignore any result whose tag is not this string.
            request.tag = "BranchEmployees";
            request.callback = this;
            // Validate the request before it is sent
            if (context == null)
            {
                throw new IllegalStateException("Activity must be specified using with() call before start() is called");
            }
            if (url == null)
            {
                throw new IllegalStateException("Url must be non-null");
            }
            if (keys == null)
            {
                throw new IllegalStateException("Keys must be non-null");
            }
            if (values == null)
            {
                throw new IllegalStateException("Values must be non-null");
            }
            if (keys.length != values.length)
            {
                throw new IllegalStateException("Keys and Values must be of same length");
            }
            // The result comes back through onSuccess or onFailure on this fragment.
            new RequestManager(context, request, null);
        }
        else
        {
            // No loader was shown on this path, so there is nothing to dismiss.
            showAlertDialog("Alert","No internet connection","Ok","","","");
        }

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        // Back or a tap outside closes this picker, unlike the alerts, which are built with
        // setCancelable(false).
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null)
        {
            // The window spans the full width and wraps its height. The transparent drawable
            // replaces the default window background behind the layout.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onAttach(Context contextSet)
    {
        super.onAttach(contextSet);
        // Stored for the loader and the request. onCreateView runs after this and depends on it.
        context = contextSet;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccess(String response, String[] keys, String[] values, Object identifier, Object object, String message)
    {
        // String.valueOf turns a null identifier into "null", which matches no tag, instead of
        // throwing.
        if (String.valueOf(identifier).equals("BranchEmployees")){
            // Any response containing "NoData" ends here with only the loader dismissed, and the
            // list stays as it was.
            if(response.contains("NoData"))
            {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            else
            {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Columns follow ApiKeys.employeeKeys: index 0 is the name, 1 the id, 2 the code.
                // Rows are appended to the existing list and never replace earlier ones.
                String[][] result = RequestManager.parseJsonArray(response, ApiKeys.employeeKeys, "result");
                // An empty result array skips the loop and the adapter refresh.
                if (result.length > 0) {
                    for (int i = 0; i < result.length; i++)
                    {
                        SalesManInfo salesManInfo = new SalesManInfo();
                        salesManInfo.id = result[i][1];
                        salesManInfo.name = result[i][0];
                        salesManInfo.code = result[i][2];
                        employees.add(salesManInfo);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(String message, String[] keys, String[] values, Object identifier, Object object, String identifier_1)
    {
        // Failures for other tags are ignored, so they neither show an alert nor dismiss the
        // loader.
        if (String.valueOf(identifier).equals("BranchEmployees")) {
            showAlertDialog("Alert", message ,"Ok","","","");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    //To show alert dialog
    public final void showAlertDialog(String title, String message, String positiveValue, String negativeValue, String positiveData, Object negativeData)
    {
        // Builds an alert on the host activity with this fragment as its listener, so button taps
        // reach onPositive and onNegative, which are empty.
        AlertDialogManager.AlertDialogBuilder builder = new AlertDialogManager.AlertDialogBuilder();
        builder.withActivity(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveText(positiveValue);
        builder.setNegativeText(negativeValue);
        builder.setNegativeData(negativeData);
        builder.setPositiveData(positiveData);
        builder.setListener(this);
        builder.setCancelable(false);
        builder.create();
    }

    //Call for positive button on alert dialog
    @Override
    public void onPositive(Object identifier, Object object)
    {

    }

    //Call for negative button on alert dialog
    @Override
    public void onNegative(Object identifier, Object object)
    {

    }
}
