/*
 * Collects a new customer's registration details, uploads a photo and up to two document images,
 * registers the customer and then opens PaymentActivity with the ids the server returns. On
 * creation it loads four dropdown lists one after another through RequestManager. Each answer
 * returns to onSuccess or onFailure under its string tag and starts the next load. Picked or
 * captured images come back through onActivityResult, where they are resized and kept as JPEG
 * bytes in fields. A positive alert answer tagged "proceed" starts uploadImage, which sends the
 * photo, then the front image, then the back image if one was chosen, and finally calls
 * submitNewCustomer, which reads the form views and the stored URLs from the activity.
 */
package com.example.regaljewellers.CollectionModule.CollectionLogin.OnboardingLogin

import android.app.Activity
import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import app.session.SessionStore

import app.onboarding.listeners.SignUpSpinnerListener
import app.onboarding.listeners.CameraPermissionClickListener
import app.onboarding.listeners.SignUpSelectionVisibilityListener
import app.onboarding.listeners.SignUpTenureResetListener
import app.onboarding.listeners.SignUpDetailPinOneWatcher
import app.onboarding.listeners.SignUpDetailPinTwoWatcher
import app.onboarding.listeners.SignUpSubmitClickListener
import app.onboarding.listeners.SignUpDetailPinThreeWatcher
import app.onboarding.listeners.SalesManClickListener
import app.onboarding.listeners.SignUpDetailPinFourWatcher
import app.onboarding.listeners.DetailBackspaceKeyListener
import app.onboarding.listeners.ConfirmBackspaceKeyListener
import app.onboarding.listeners.SignUpDetailBackspaceListener
import app.onboarding.listeners.SignUpDetailTermsCheckListener
import app.onboarding.listeners.SignUpDetailPickImageListener
import app.onboarding.listeners.ChooseBackImageListener
import app.onboarding.listeners.SignUpDetailTermsOpenListener
import app.onboarding.listeners.SignUpClearListener
import app.onboarding.listeners.SignUpDetailClearListener
import app.onboarding.listeners.SignUpDetailCloseListener
import app.onboarding.listeners.DatePickerClickListener
import app.onboarding.listeners.SalesManReceiver

import app.ui.util.KeyboardDismisser
import app.ui.util.LoadingDialog
import app.ui.dialog.AlertDialogManager
import app.ui.dialog.AlertParams
import app.api.UploadApi
import app.spinner.SpinnerAdapter
import app.spinner.SpinnerItem
import app.network.ApiKeys
import app.network.RequestManager
import app.network.ApiRequest

import com.example.regaljewellers.CollectionModule.payments.PaymentActivity
import com.google.gson.Gson
import com.regaljewellers.R

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Acts as its own alert listener, request callback and date listener, so every dialog answer,
 * RequestManager result and picked date returns to the methods below; requests are told apart only
 * by the string tags they carry.
 */
class SignUpDetailOnBoardingActivity : AppCompatActivity(), AlertDialogManager.AlertButtonListener,
    RequestManager.ResultCallback, DatePickerDialog.OnDateSetListener {
    /**
     * Read from the MobileNumber intent extra in onCreate and replaced from saved state in
     * onRestoreInstanceState; it is sent unchanged as registration value 04, while the phone field
     * shows it with a prefix.
     */
    var mobileNumber: String? = null
    lateinit var changeFrontFileText: TextView
    lateinit var changeBackFileText: TextView
    lateinit var frontSideCloseLayout: RelativeLayout
    lateinit var backSideCloseLayout: RelativeLayout
    lateinit var schemeAdapter: SpinnerAdapter
    lateinit var branchAdapter: SpinnerAdapter
    lateinit var documentTypeAdapter: SpinnerAdapter
    lateinit var salesmanAdapter: SpinnerAdapter
    lateinit var relationshipAdapter: SpinnerAdapter
    /**
     * Each list backs the spinner of the same kind, and submitNewCustomer indexes it with that
     * spinner's selectedItemPosition. Every fill path below puts a "Select" item with id "0" at
     * index 0, so an untouched spinner sends id "0".
     */
    lateinit var schemeList: ArrayList<SpinnerItem>
    lateinit var branchList: ArrayList<SpinnerItem>
    lateinit var documentTypeList: ArrayList<SpinnerItem>
    lateinit var salesmanList: ArrayList<SpinnerItem>
    lateinit var relationshipList: ArrayList<SpinnerItem>
    lateinit var schemeSpinner: Spinner
    lateinit var branchSpinner: Spinner
    lateinit var photoIdSpinner: Spinner
    lateinit var salesmanSpinner: Spinner
    lateinit var relationshipSpinner: Spinner
    lateinit var chooseFrontImageCard: CardView
    lateinit var chooseBackImageCard: CardView
    lateinit var checkImageView: ImageView
    lateinit var photoImageView: ImageView
    lateinit var pinOneEditText: EditText
    lateinit var pinTwoEditText: EditText
    lateinit var pinThreeEditText: EditText
    lateinit var pinFourEditText: EditText
    lateinit var phoneEditText: EditText
    lateinit var nameEditText: EditText
    lateinit var emailEditText: EditText
    lateinit var aadharEditText: EditText
    lateinit var locationEditText: EditText
    lateinit var cityEditText: EditText
    lateinit var nomineeEditText: EditText
    lateinit var instalmentAmountEditText: EditText
    lateinit var salesManReceiver: BroadcastReceiver
    lateinit var proceedText: TextView
    lateinit var signUpText: TextView
    lateinit var schemeTotalAmountText: TextView
    lateinit var schemeTenureAmountText: TextView
    lateinit var instalmentAmountText: TextView
    lateinit var aadharCopyNameText: TextView
    lateinit var aadharCopy2NameText: TextView
    lateinit var termsConditionsText: TextView
    lateinit var aadharLayout: RelativeLayout
    lateinit var selectSalesmanLayout: RelativeLayout
    lateinit var selectSalesmanText: TextView
    lateinit var dobCalendarLayout: RelativeLayout
    lateinit var dobText: TextView
    /**
     * Base64 copy of photoImageBytes made with Base64.DEFAULT, so it contains line breaks; the
     * upload sends the raw bytes instead.
     */
    var photoBase64: String = ""
    /**
     * JPEG bytes of the resized photo from the camera or the gallery; uploadImage("P") reads them
     * with !!, so a photo must be stored before the upload chain starts.
     */
    var photoImageBytes: ByteArray? = null
    var photoFileName: String = ""
    /**
     * Document image bytes for the two sides, filled under request code 1 in onActivityResult
     * according to currentSide.
     */
    var frontImageBytes: ByteArray? = null
    var backImageBytes: ByteArray? = null
    var frontImageBase64: String = ""
    var frontFileName: String = ""
    /**
     * When backFileName is still empty, the upload chain skips the back side and registers the
     * customer straight after the front image.
     */
    var backFileName: String = ""
    /**
     * URLs returned as plain body text by the upload endpoint; they become registration values 15,
     * 16 and 13.
     */
    var frontImageUrl: String = ""
    var backImageUrl: String = ""
    var photoUrl: String = ""
    /**
     * currentSide is compared only with frontSideKey: any other value, the initial one included,
     * sends a picked document image to the back-side fields.
     */
    var frontSideKey: String = "front"
    var backSideKey: String = "back"
    var currentSide: String = ""
    /**
     * Set by createImageFile to the temp file's absolute path and read back when request code 999
     * returns; the camera result itself carries no image data here.
     */
    var cameraImagePath: String = ""
    /**
     * Both sides of every image are divided by this before JPEG compression: a 4000 x 3000
     * document image becomes 1000 x 750, and a camera photo already capped at 1024 x 768 becomes
     * 256 x 192.
     */
    var imageScaleFactor: Int = 4
    /**
     * Sent as registration value 06; no code in this class assigns it, so it stays null unless it
     * is set from outside.
     */
    var salesmanId: String? = null
    var salesmanName: String = "Select"
    var selectedIndex: Int = 0
    /**
     * One loading dialog is shared by the dropdown chain, the image uploads and the registration
     * request; it is shown at the start of each and dismissed only at the points noted below.
     */
    lateinit var progressDialog: LoadingDialog

    /**
     * Builds the form, starts the dropdown chain and wires the handlers. It needs a MobileNumber
     * extra and throws without one, so the screen cannot start without it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_detail_onboarding)
        KeyboardDismisser(this, findViewById(R.id.drawer_layout))
        // Store temp customer id
        SessionStore.setTempCustomerId("0")
        // Get intent value
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber")
        } else {
            throw RuntimeException("No customerID has been send via intent")
        }
        schemeSpinner = findViewById(R.id.sp_scheme_name_sign_up_detail_activity)
        branchSpinner = findViewById(R.id.sp_branch_name_sign_up_detail_activity)
        photoIdSpinner = findViewById(R.id.sp_photo_id_sign_up_detail_activity)
        salesmanSpinner = findViewById(R.id.sp_sales_man_sign_up_detail_activity)
        relationshipSpinner = findViewById(R.id.sp_relationship_sign_up_detail_activity)

        phoneEditText = findViewById(R.id.et_phe_name_sign_up_detail_activity)
        nameEditText = findViewById(R.id.et_name_sign_up_detail_activity)
        emailEditText = findViewById(R.id.et_email_name_sign_up_detail_activity)
        aadharEditText = findViewById(R.id.et_aadhar_name_sign_up_detail_activity)
        locationEditText = findViewById(R.id.et_location_name_sign_up_detail_activity)
        cityEditText = findViewById(R.id.et_city_name_sign_up_detail_activity)

        pinOneEditText = findViewById(R.id.et_login_pin_one_sign_up_detail_activity)
        pinTwoEditText = findViewById(R.id.et_login_pin_two_sign_up_detail_activity)
        pinThreeEditText = findViewById(R.id.et_login_pin_three_sign_up_detail_activity)
        pinFourEditText = findViewById(R.id.et_login_pin_four_sign_up_detail_activity)

        branchSpinner = findViewById(R.id.sp_branch_name_sign_up_detail_activity)

        schemeTotalAmountText = findViewById(R.id.tv_scheme_total_amount)
        schemeTenureAmountText = findViewById(R.id.tv_scheme_tenure_amount_sign_up_detail_activity)
        instalmentAmountText = findViewById(R.id.tv_scheme_Instalment_amount_sign_up_detail_activity)

        checkImageView = findViewById(R.id.iv_check_sign_up_detail_activity)

        aadharCopy2NameText = findViewById(R.id.tv_aadhar_copy2_name_sign_up_detail_activity)
        aadharCopyNameText = findViewById(R.id.tv_aadhar_copy_name_sign_up_detail_activity)

        proceedText = findViewById(R.id.tv_proceed_sign_up_detail_activity)
        termsConditionsText = findViewById(R.id.tv_terms_conditions_sign_up_detail_activity)
        changeFrontFileText = findViewById(R.id.tv_Change_file_front_side_sign_up_detail_activity)
        changeBackFileText = findViewById(R.id.tv_Change_file_back_side_sign_up_detail_activity)
        frontSideCloseLayout = findViewById(R.id.rl_aadhar_front_side_close)
        backSideCloseLayout = findViewById(R.id.rl_aadhar_back_side_close)
        chooseFrontImageCard = findViewById(R.id.cv_choose_aadhar_front_image)
        chooseBackImageCard = findViewById(R.id.cv_choose_aadhar_back_image)
        signUpText = findViewById(R.id.tv_sign_up_sign_up_detail_activity)

        nomineeEditText = findViewById(R.id.et_nominee_sign_up_detail_activity)
        instalmentAmountEditText = findViewById(R.id.et_inst_amt_sign_up_detail_activity)

        aadharLayout = findViewById(R.id.rl_aadhar)
        selectSalesmanLayout = findViewById(R.id.rl_select_salesman)
        selectSalesmanText = findViewById(R.id.tv_select_salesman)
        dobCalendarLayout = findViewById(R.id.rl_dob_calender)
        dobText = findViewById(R.id.tv_dob_sign_up_detail_activity)
        photoImageView = findViewById(R.id.iv_attach_photo_sign_up_detail_activity)

        // Created before any request so that the result callbacks can clear and refill them; each
        // list stays empty until its callback runs.
        schemeList = ArrayList()
        branchList = ArrayList()
        documentTypeList = ArrayList()
        salesmanList = ArrayList()
        relationshipList = ArrayList()
        // Created once and reused, so every show and dismiss below acts on this same dialog.
        progressDialog = LoadingDialog(this)

        // Shows the number after a "+91 " prefix and locks the field; the registration request
        // later sends mobileNumber itself, not this text.
        phoneEditText.setText(StringBuilder("+91 ").append(mobileNumber).toString())
        phoneEditText.isEnabled=false
        // Proceed starts disabled with the grey background; nothing in onCreate enables it.
        proceedText.isEnabled=false
        proceedText.background = resources.getDrawable(R.drawable.button_get_otp_grey, null)
        // The change-file labels and the close controls for both document sides stay hidden until
        // onActivityResult stores an image for that side.
        changeFrontFileText.visibility = View.GONE
        changeBackFileText.visibility = View.GONE
        frontSideCloseLayout.visibility = View.GONE
        backSideCloseLayout.visibility = View.GONE


        // activeNetworkInfo stays null unless the active network reports connected, so the null
        // test below means "online". onPositive and all three load methods repeat the same
        // pattern, including the second ConnectivityManager lookup.
        val connectivityManager =
            this.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetworkInfo: NetworkInfo? = null
        if (connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected) {
            val connectivityManager1 =
                this.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            activeNetworkInfo = connectivityManager1?.activeNetworkInfo
        }
        if (activeNetworkInfo != null) {
            // Shown only if it is not already up; it then stays up through the whole dropdown
            // chain until the branch-schemes answer, success or failure, dismisses it.
            if (!progressDialog.isShowing) {
                progressDialog.setCancelable(false)
                progressDialog.show()

            }
            // Each request is a key array and a value array of equal length, sent to a PHP
            // endpoint under baseUrl. The tag is what onSuccess and onFailure switch on. The
            // single value here is the same constant that ends every request in this class.
            val apiRequest = ApiRequest()
            apiRequest.url =
               com.example.regaljewellers.utils.MyApplication.baseUrl + "p_user_SelRelationship.php"
            apiRequest.keys = ApiKeys.relationshipRequestKeys
            apiRequest.values = arrayOf("R9WM1wN2ZDM5zZw+NQ==")
            apiRequest.tag = "SelRelationship"
            apiRequest.callback = this
            // These checks run before the request is sent. With one value, the length check throws
            // unless relationshipRequestKeys holds exactly one key.
            if (apiRequest.url == null) {
                throw IllegalStateException("Url must be non-null")
            }
            if (apiRequest.keys == null) {
                throw IllegalStateException("Keys must be non-null")
            }
            if (apiRequest.values == null) {
                throw IllegalStateException("Values must be non-null")
            }
            if (apiRequest.keys.size != apiRequest.values.size) {
                throw IllegalStateException("Keys and Values must be of same length")
            }
            // Constructing RequestManager sends the request; the answer returns through onSuccess
            // or onFailure under tag SelRelationship.
            RequestManager(this, apiRequest, null)
        } else {
            // If the device is offline at start, no list loads and every spinner is left without
            // an adapter.
            showAlert("Alert", "No internet connection", "Ok", "", "")
        }

        // Each handler is built with this activity and attached before any list arrives.
        schemeSpinner.onItemSelectedListener = SignUpSpinnerListener(this)

        photoIdSpinner.onItemSelectedListener = SignUpSelectionVisibilityListener(this)

        branchSpinner.onItemSelectedListener = SignUpTenureResetListener(this)

        // There is one watcher per PIN digit field; submitNewCustomer later joins the four fields
        // in order, one to four.
        pinOneEditText.addTextChangedListener(SignUpDetailPinOneWatcher(this))

        pinTwoEditText.addTextChangedListener(SignUpDetailPinTwoWatcher(this))

        pinThreeEditText.addTextChangedListener(SignUpDetailPinThreeWatcher(this))

        pinFourEditText.addTextChangedListener(SignUpDetailPinFourWatcher(this))

        // Key listeners are attached to fields two to four only; field one gets none.
        pinTwoEditText.setOnKeyListener(DetailBackspaceKeyListener(this))

        pinThreeEditText.setOnKeyListener(ConfirmBackspaceKeyListener(this))

        pinFourEditText.setOnKeyListener(SignUpDetailBackspaceListener(this))

        checkImageView.setOnClickListener(SignUpDetailTermsCheckListener(this))
        chooseFrontImageCard.setOnClickListener(SignUpDetailPickImageListener(this))
        chooseBackImageCard.setOnClickListener(ChooseBackImageListener(this))

        // The upload itself starts only later, from onPositive, once a positive answer tagged
        // "proceed" arrives.
        proceedText.setOnClickListener(SignUpSubmitClickListener(this))

        termsConditionsText.setOnClickListener(SignUpDetailTermsOpenListener(this))

        frontSideCloseLayout.setOnClickListener(SignUpClearListener(this))

        backSideCloseLayout.setOnClickListener(SignUpDetailClearListener(this))

        signUpText.setOnClickListener(SignUpDetailCloseListener(this))

        selectSalesmanLayout.setOnClickListener(SalesManClickListener(this))

        dobCalendarLayout.setOnClickListener(DatePickerClickListener(this))

        // Created from this activity and unregistered in onDestroy.
        salesManReceiver = SalesManReceiver(this)
        // Registered once for the screen's life, so it receives the "salesMan" broadcast sent when
        // a picker item is tapped, however often the picker opens. From API 33 on,
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; older levels lack that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(salesManReceiver, IntentFilter("salesMan"), Context.RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(salesManReceiver, IntentFilter("salesMan"))

        // Camera photo results arrive in onActivityResult under request code 999, and gallery
        // photo results under 888.
        photoImageView.setOnClickListener(CameraPermissionClickListener(this))

    }

    /**
     * Only a positive answer whose tag reads "proceed" does anything; any other tag is ignored.
     * The network check is repeated here because time may have passed since the lists were loaded.
     */
    override fun onPositive(tag: Any?, data: Any?) {
        if (tag.toString() == "proceed") {
            val connectivityManager1 = this.applicationContext.getSystemService(
                CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val flag1 =
                connectivityManager1.activeNetworkInfo != null && connectivityManager1.activeNetworkInfo!!.isConnected
            var activeNetworkInfo1: NetworkInfo? = null
            if (flag1) {
                val connectivityManager2 = this.applicationContext.getSystemService(
                    CONNECTIVITY_SERVICE
                ) as ConnectivityManager?
                if (connectivityManager2 != null) activeNetworkInfo1 = connectivityManager2.activeNetworkInfo
            }
            // When online, it shows the dialog and starts the upload chain with the photo. The
            // dialog stays up until an upload failure or the registration answer dismisses it.
            if (activeNetworkInfo1 != null) {
                progressDialog.setCancelable(false)
                progressDialog.show()
                uploadImage("P")
            } else {
                showAlert("Alert", "No internet connection", "Ok", "", "")
            }
        }
    }

    /**
     * Negative answers are ignored for every tag.
     */
    override fun onNegative(tag: Any?, data: Any?) {}

    /**
     * Builds and shows a non-cancelable alert with this activity as listener, passing positiveTag
     * as the positive data. Every caller in this class passes an empty negativeText and
     * positiveTag.
     */
    fun showAlert(
        title: String,
        message: String?,
        positiveText: String,
        negativeText: String,
        positiveTag: String
    ) {
        // params is assigned before the setters and create() comes last, so the dialog is built
        // from the values set above.
        val alertDialogBuilder = AlertDialogManager.AlertDialogBuilder()
        alertDialogBuilder.activity = this
        alertDialogBuilder.params = AlertParams()
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveText(positiveText)
        alertDialogBuilder.setNegativeText(negativeText)
        alertDialogBuilder.setPositiveData(positiveTag)
        alertDialogBuilder.setListener(this)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.create()
    }

    /**
     * Last link of the dropdown chain, called from both the success and failure handling of
     * SelBranch. Unlike loadBranches, it calls show() even when the dialog is already up.
     */
    fun loadBranchSchemes() {
        val connectivityManager =
            this.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetworkInfo: NetworkInfo? = null
        if (connectivityManager.activeNetworkInfo != null
            && connectivityManager.activeNetworkInfo!!.isConnected
        ) {
            val connectivityManager1 =
                this.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            activeNetworkInfo = connectivityManager1?.activeNetworkInfo
        }
        if (activeNetworkInfo != null) {
            progressDialog.setCancelable(false)
            progressDialog.show()
            // The only value sent is the constant, so no form field, including the selected
            // branch, goes into this request.
            val apiRequest = ApiRequest()
            apiRequest.url =
                com.example.regaljewellers.utils.MyApplication.baseUrl + "p_user_SelBranchSchemes.php"
            apiRequest.keys = ApiKeys.branchSchemesRequestKeys
            apiRequest.values = arrayOf("R9WM1wN2ZDM5zZw+NQ==")
            apiRequest.tag = "SelBranchSchemes"
            apiRequest.callback = this
            if (apiRequest.url == null) {
                throw IllegalStateException("Url must be non-null")
            }
            if (apiRequest.keys == null) {
                throw IllegalStateException("Keys must be non-null")
            }
            if (apiRequest.values == null) {
                throw IllegalStateException("Values must be non-null")
            }
            if (apiRequest.keys.size != apiRequest.values.size) {
                throw IllegalStateException("Keys and Values must be of same length")
            }
            // The answer arrives under tag SelBranchSchemes, where the dialog is dismissed on both
            // outcomes.
            RequestManager(this, apiRequest, null)

        } else {
            showAlert("Alert", "No internet connection", "Ok", "", "")
        }
    }



    /**
     * Second link of the chain, started from the SelRelationship answer whatever its outcome. Its
     * answer fills the photo-ID spinner.
     */
    fun loadDocumentTypes() {
        val connectivityManager =
            this.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetworkInfo: NetworkInfo? = null
        if (connectivityManager.activeNetworkInfo != null
            && connectivityManager.activeNetworkInfo!!.isConnected) {
            val connectivityManager1 =
                this.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            activeNetworkInfo = connectivityManager1?.activeNetworkInfo
        }
        if (activeNetworkInfo != null) {
            progressDialog.setCancelable(false)
            progressDialog.show()
            val apiRequest = ApiRequest()
            apiRequest.url =
                com.example.regaljewellers.utils.MyApplication.baseUrl + "p_user_SeltDocumentType.php"
            apiRequest.keys = ApiKeys.documentTypeRequestKeys
            apiRequest.values = arrayOf("R9WM1wN2ZDM5zZw+NQ==")
            apiRequest.tag = "SelDocumentType"
            apiRequest.callback = this
            if (apiRequest.url == null) {
                throw IllegalStateException("Url must be non-null")
            }
            if (apiRequest.keys == null) {
                throw IllegalStateException("Keys must be non-null")
            }
            if (apiRequest.values == null) {
                throw IllegalStateException("Values must be non-null")
            }
            if (apiRequest.keys.size != apiRequest.values.size) {
                throw IllegalStateException("Keys and Values must be of same length")
            }
            RequestManager(this, apiRequest, null)

        } else {
            showAlert("Alert", "No internet connection", "Ok", "", "")
        }
    }

    /**
     * Third link, started from the SelDocumentType answer. Unlike the other two load methods, it
     * leaves an already visible dialog as it is.
     */
    fun loadBranches() {
        val connectivityManager =
            this.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        var activeNetworkInfo: NetworkInfo? = null
        if (connectivityManager.activeNetworkInfo != null
            && connectivityManager.activeNetworkInfo!!.isConnected
        ) {
            val connectivityManager1 =
                this.applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            activeNetworkInfo = connectivityManager1?.activeNetworkInfo
        }
        if (activeNetworkInfo != null) {
            if (!progressDialog.isShowing) {
                progressDialog.setCancelable(false)
                progressDialog.show()
            }
            val apiRequest = ApiRequest()
            apiRequest.url =
                com.example.regaljewellers.utils.MyApplication.baseUrl + "p_user_SelBranch.php"
            apiRequest.keys = ApiKeys.branchRequestKeys
            apiRequest.values = arrayOf("R9WM1wN2ZDM5zZw+NQ==")
            apiRequest.tag = "SelBranch"
            apiRequest.callback = this
            if (apiRequest.url == null) {
                throw IllegalStateException("Url must be non-null")
            }
            if (apiRequest.keys == null) {
                throw IllegalStateException("Keys must be non-null")
            }
            if (apiRequest.values == null) {
                throw IllegalStateException("Values must be non-null")
            }
            if (apiRequest.keys.size != apiRequest.values.size) {
                throw IllegalStateException("Keys and Values must be of same length")
            }
            RequestManager(this, apiRequest, null)

        } else {
            showAlert("Alert", "No internet connection", "Ok", "", "")
        }
    }

    /**
     * Dispatches on the request tag. A result that contains "NoData" anywhere in its text is
     * treated as empty. Otherwise RequestManager.parseJsonArray turns the "result" array into rows
     * of strings read by column position, using the key set passed to it.
     */
    override fun onSuccess(
        result: String, keys: Array<String>, values: Array<String>,
        tag: Any?, tagNew: Any?, methodName: String,
    ) {

        // Dropdown data loads as a chain: relationships, then document types, then branches, then
        // branch schemes. Each step starts the next load before filling its own spinner, and
        // onFailure does the same, so one failed step does not stop the later lists from
        // loading.
        if (tag == "SelRelationship") {
            loadDocumentTypes()
            if (result.contains("NoData")) {
                relationshipList.clear()
                val item = SpinnerItem()
                item.name = "Select"
                item.id = "0"
                relationshipList.add(item)
                relationshipAdapter =
                    SpinnerAdapter(this@SignUpDetailOnBoardingActivity, relationshipList)

            } else {
                val array = RequestManager.parseJsonArray(result, ApiKeys.relationKeys, "result")
                relationshipList.clear()
                val item = SpinnerItem()
                item.name = "Select"
                item.id = "0"
                relationshipList.add(item)
                // Column 0 of each row is the id and column 1 the name; two rows give a list of
                // three items, with "Select" at index 0.
                for (i in array.indices) {
                    val item = SpinnerItem()
                    item.id = array[i][0]
                    item.name = array[i][1]
                    relationshipList.add(item)

                }
                relationshipAdapter =
                    SpinnerAdapter(this@SignUpDetailOnBoardingActivity, relationshipList)
            }
            // The adapter is replaced on every answer, so a relationship picked earlier is lost
            // whenever this list reloads.
            relationshipSpinner.adapter = relationshipAdapter

        } else if (tag == "SelDocumentType") {
            loadBranches()
            if (result.contains("NoData")) {
                documentTypeList.clear()
                val item = SpinnerItem()
                item.name = "Select"
                item.id = "0"
                documentTypeList.add(item)
                documentTypeAdapter =
                    SpinnerAdapter(this@SignUpDetailOnBoardingActivity, documentTypeList)

            } else {
                val array = RequestManager.parseJsonArray(result, ApiKeys.documentKeys, "result")
                documentTypeList.clear()
                val item = SpinnerItem()
                item.name = "Select"
                item.id = "0"
                documentTypeList.add(item)
                for (i in array.indices) {
                    val item = SpinnerItem()
                    item.id = array[i][0]
                    item.name = array[i][1]
                    documentTypeList.add(item)

                }
                documentTypeAdapter =
                    SpinnerAdapter(this@SignUpDetailOnBoardingActivity, documentTypeList)
            }
            photoIdSpinner.adapter = documentTypeAdapter

        } else if (tag == "SelBranch") {
            loadBranchSchemes()
            if (result.contains("NoData")) {
                branchList.clear()
                val item = SpinnerItem()
                item.name = "Select"
                item.id = "0"
                branchList.add(item)
                branchAdapter =
                    SpinnerAdapter(this@SignUpDetailOnBoardingActivity, branchList)
                branchSpinner.adapter = branchAdapter

                //salesman
                salesmanList.clear()
                // Every branch answer also resets the salesman spinner to the lone placeholder;
                // salesmanId itself is not changed.
                val salesman = SpinnerItem()
                salesman.name = "Select"
                salesman.id = "0"
                salesmanList.add(salesman)
                salesmanAdapter =
                    SpinnerAdapter(this@SignUpDetailOnBoardingActivity, salesmanList)
            } else {
                // Branch rows are read the other way round: column 1 is the id and column 0 the
                // name.
                val array = RequestManager.parseJsonArray(result, ApiKeys.branchKeys, "result")
                branchList.clear()
                val item = SpinnerItem()
                item.name = "Select"
                item.id = "0"
                branchList.add(item)
                for (i in array.indices) {
                    val item = SpinnerItem()
                    item.id = array[i][1]
                    item.name = array[i][0]
                    branchList.add(item)

                }
                branchAdapter =
                    SpinnerAdapter(this@SignUpDetailOnBoardingActivity, branchList)
                branchSpinner.adapter = branchAdapter


                //salesman
                salesmanList.clear()
                // Same salesman reset as in the NoData case, so both outcomes leave the salesman
                // spinner with "Select" only.
                val item1 = SpinnerItem()
                item1.name = "Select"
                item1.id = "0"
                salesmanList.add(item1)
                salesmanAdapter =
                    SpinnerAdapter(this@SignUpDetailOnBoardingActivity, salesmanList)
            }
            // Applied after either case, so the salesman spinner always gets the fresh single-item
            // adapter.
            salesmanSpinner.adapter = salesmanAdapter


        } else if (tag == "SelBranchSchemes") {
            // Final answer of the chain: the dialog opened at the start of the chain is dismissed
            // here on both outcomes.
            if (result.contains("NoData")) {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                schemeList.clear()
                val item1 = SpinnerItem()
                item1.name = "Select"
                item1.id = "0"
                schemeList.add(item1)
                schemeAdapter = SpinnerAdapter(this@SignUpDetailOnBoardingActivity, schemeList)
            } else {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                val array = RequestManager.parseJsonArray(result, ApiKeys.schemeInfoKeys, "result")
                schemeList.clear()
                val item1 = SpinnerItem()
                item1.name = "Select"
                item1.id = "0"
                schemeList.add(item1)
                for (i in array.indices) {
                    val item = SpinnerItem()
                    item.id = array[i][0]
                    item.name = array[i][1]
                    schemeList.add(item)
                }

                schemeAdapter = SpinnerAdapter(this@SignUpDetailOnBoardingActivity, schemeList)

            }

            schemeSpinner.adapter = schemeAdapter

            // Clearing the amount labels after a new scheme list stops them from showing figures
            // for a scheme that is no longer selected.
            schemeTotalAmountText.text = ""
            schemeTenureAmountText.text = ""
            instalmentAmountText.text = ""
        } else if (tag == "selTenure") {

            // For selTenure answers, only column 0 of row 0 is read, as the tenure text. The total
            // stays blank on both outcomes, the instalment label resets to "Multiples of 1000" and
            // the amount field is emptied.
            if (result.contains("NoData")) {

                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                schemeTotalAmountText.setText("")
                schemeTenureAmountText.setText("")

            } else {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                val array = RequestManager.parseJsonArray(result, ApiKeys.tenureKeys, "result")

                schemeTotalAmountText.setText("")
                // Row 0 must exist here; a row whose first column is "12" shows "12" as the
                // tenure.
                schemeTenureAmountText.setText(array[0][0])

            }
            instalmentAmountText.text = "Multiples of 1000"
            instalmentAmountEditText.setText("")

        } else if (tag == "insNewSchemeCus") {
            // Registration answer. A "NoData" result gives a generic alert. Otherwise, "0" in
            // column 0 of row 0 means the server refused, and columns 1 and 2 become the alert
            // title and message.
            if (result.contains("NoData")) {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                showAlert("Alert",
                    "Something went wrong please try again later",
                    "OK",
                    "",
                    "")

            } else {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                val array =
                    RequestManager.parseJsonArray(result, ApiKeys.paymentTransactionKeys, "result")
                if (array[0][0] == "0") {
                    showAlert(array[0][1], array[0][2], "OK", "", "")

                } else {

                    // Any other status opens PaymentActivity with columns 3 to 8 of row 0 as
                    // customer, gold rate, sub, scheme, join and merchant values. payAmount and
                    // dueAmount both carry the typed instalment amount, and goldWgt is always "0".
                    val go = Intent(this, PaymentActivity::class.java)
                    go.putExtra("intentFlag", "signup")
                    go.putExtra("payAmount", instalmentAmountEditText.text.toString().trim())
                    go.putExtra("cusID", array[0][3])
                    // The same column 3 value sent as cusID is also passed to SessionStore.setTempCustomerId.
                    SessionStore.setTempCustomerId(array[0][3])
                    go.putExtra("joinID", array[0][7])
                    go.putExtra("schemeNo", array[0][6])
                    // The scheme name comes from the list entry at the spinner's current position,
                    // the same entry whose id was sent as value 10.
                    go.putExtra("schemeName", schemeList[schemeSpinner.selectedItemPosition].name)
                    go.putExtra("dueAmount", instalmentAmountEditText.text.toString().trim())
                    go.putExtra("goldRate", array[0][4])
                    go.putExtra("goldWgt", "0")
                    go.putExtra("subID", array[0][5])
                    go.putExtra("MerchantCode", array[0][8])
                    // This activity is not finished here, so it stays in the task beneath
                    // PaymentActivity.
                    startActivity(go)

                }
            }
        }
    }

    /**
     * Failed dropdown loads replace any earlier items with the "Select" placeholder alone. A
     * failed registration shows the error text from RequestManager. The chain only continues while
     * the connectivity check in each load method passes.
     */
    override fun onFailure(
        error: String, keys: Array<String>, values: Array<String>,
        tag: Any?, tagNew: Any?, methodNew: String,
    ) {
        if (tag == "SelRelationship") {
            loadDocumentTypes()
            relationshipList.clear()
            val item = SpinnerItem()
            item.name = "Select"
            item.id = "0"
            relationshipList.add(item)
            relationshipAdapter =
                SpinnerAdapter(this@SignUpDetailOnBoardingActivity, relationshipList)

            relationshipSpinner.adapter = relationshipAdapter
        } else if (tag == "SelDocumentType") {
            loadBranches()
            documentTypeList.clear()
            val item = SpinnerItem()
            item.name = "Select"
            item.id = "0"
            documentTypeList.add(item)
            documentTypeAdapter =
                SpinnerAdapter(this@SignUpDetailOnBoardingActivity, documentTypeList)

            photoIdSpinner.adapter = documentTypeAdapter
        } else if (tag == "SelBranch") {
            loadBranchSchemes()
            branchList.clear()
            val item = SpinnerItem()
            item.name = "Select"
            item.id = "0"
            branchList.add(item)
            branchAdapter =
                SpinnerAdapter(this@SignUpDetailOnBoardingActivity, branchList)
            branchSpinner.adapter = branchAdapter

            //salesman
            salesmanList.clear()
            val item1 = SpinnerItem()
            item1.name = "Select"
            item1.id = "0"
            salesmanList.add(item1)
            salesmanAdapter =
                SpinnerAdapter(this@SignUpDetailOnBoardingActivity, salesmanList)
            salesmanSpinner.adapter = salesmanAdapter
        } else if (tag == "SelBranchSchemes") {
            schemeList.clear()
            val item1 = SpinnerItem()
            item1.name = "Select"
            item1.id = "0"
            schemeList.add(item1)
            schemeAdapter = SpinnerAdapter(this@SignUpDetailOnBoardingActivity, schemeList)

            schemeSpinner.adapter = schemeAdapter

            schemeTotalAmountText.text = ""
            schemeTenureAmountText.text = ""
            instalmentAmountText.text = ""
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }

        } else if (tag == "selTenure") {
            // This is the same reset as a NoData tenure answer, so both outcomes leave the amount
            // field empty.
            schemeTotalAmountText.text = ""
            schemeTenureAmountText.text = ""
            instalmentAmountText.text = "Multiples of 1000"
            instalmentAmountEditText.setText("")
            // dismiss progress dialog only if it has been showing
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }

        } else if (tag == "insNewSchemeCus") {
            showAlert("Alert", error, "OK", "", "")
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Uploads one image as multipart and, on success, chains to the next step: "P" for the photo,
     * then "F" for the front, then "B" for the back when backFileName is set, then
     * submitNewCustomer. Each call builds a fresh Retrofit client on baseUrl. Each of the three
     * codes reads its byte field with !!, so that image must have been stored first.
     */
    fun uploadImage(fileType: String) {
        // The lazy delegates only defer creation until the call below reads them; each one is a
        // multipart/form-data text part, the first holding "0" as the customer id.
        val customerIdBody: RequestBody by lazy {
            createRequestBody("0")
        }
        val dataKeyBody: RequestBody by lazy {
            createRequestBody("R9WM1wN2ZDM5zZw+NQ==")
        }
        val fileName: String
        val body: RequestBody
        when (fileType) {
            "P" -> {
                fileName = photoFileName
                body = photoImageBytes!!.toRequestBody("image/*".toMediaType())
            }
            "F" -> {
                fileName = frontFileName
                body = frontImageBytes!!.toRequestBody("image/*".toMediaType())
            }
            "B" -> {
                fileName = backFileName
                body = backImageBytes!!.toRequestBody("image/*".toMediaType())
            }
            else -> {
                fileName = ""
                body = null!!
            }
        }
        // Removes every character other than letters, digits, whitespace, dot and hyphen, then
        // removes the spaces: "My Photo (1).jpg" becomes "MyPhoto1.jpg".
        val editedFileName = fileName.replace("[^a-zA-Z0-9\\s.-]".toRegex(), "").replace(" ", "")
        // The file is sent under form field "data" with the cleaned name.
        val part = MultipartBody.Part.createFormData("data", editedFileName, body)

        val retrofit = Retrofit.Builder()
            .baseUrl(com.example.regaljewellers.utils.MyApplication.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()

        val uploadApi = retrofit.create(UploadApi::class.java)

        val requestCall = uploadApi.uploadImage(customerIdBody, dataKeyBody, part)

        // Retrofit on Android delivers these callbacks on the main thread, so the dialog and views
        // can be used directly.
        requestCall.enqueue(object : Callback<ResponseBody> {
            // A network failure ends the chain: no later image is sent and no registration request
            // is made.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                showAlert("Alert", t.message,
                    "Ok", "", "")
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>,
            ) {

                // string() reads the whole body and can throw IOException, which is caught below;
                // the text is kept unchanged as the stored image's URL.
                try {
                    // A non-success status has no body: it ends the chain like a network failure.
                    val imageUrl = response.body()?.string()
                        ?: return onFailure(call, IOException("Server error " + response.code()))

                    // Photo first, then the front side, then the back side if one was picked
                    when (fileType) {
                        "P" -> {
                            photoUrl = imageUrl
                            // Each next upload starts only from this response, so the images go
                            // strictly one after another, and a later one never runs if an earlier
                            // one fails.
                            uploadImage("F")
                        }
                        "F" -> {
                            frontImageUrl = imageUrl
                            // A back file name stored under request code 1 sends the back image;
                            // otherwise registration follows the front image directly.
                            if (backFileName != "") {
                                uploadImage("B")
                            } else {
                                submitNewCustomer(this@SignUpDetailOnBoardingActivity)
                            }
                        }
                        "B" -> {
                            backImageUrl = imageUrl
                            submitNewCustomer(this@SignUpDetailOnBoardingActivity)
                        }
                    }

                } catch (e: IOException) {
                    // A body read failure is only logged: the dialog stays up and the chain stops
                    // without registering.
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Wraps text as a request body typed multipart/form-data, used for the customer id part and
     * the constant part of the upload.
     */
    fun createRequestBody(data: String) = data.toRequestBody(MultipartBody.FORM)

    /**
     * Creates a uniquely named JPEG_*.jpg temp file in the app's external Pictures directory and
     * records its path in cameraImagePath for the code 999 result. File.createTempFile throws
     * IOException if the file cannot be created.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        val image = File.createTempFile(
            "JPEG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
        cameraImagePath = image.absolutePath
        return image
    }

    /**
     * Resizes to exactly the given width and height, then encodes as JPEG at quality 100; the
     * result is what gets uploaded and Base64-encoded. A side of 0, as 3 / 4 gives for a 3-pixel
     * source side, makes createScaledBitmap throw IllegalArgumentException.
     */
    fun compressBitmap(inputBitmap: Bitmap, imageWidth: Int, imageHeight: Int): ByteArray {
        // scale a bitmap
        val scaledBitmap = Bitmap.createScaledBitmap(inputBitmap, imageWidth, imageHeight, true)
        val outputStream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        return outputStream.toByteArray()
    }

    /**
     * Returns the size in MiB: bytes divided by 1024 twice, so 2,097,152 bytes gives exactly 2.0
     * and passes the "<= 2" checks. File URIs use File.length, and content URIs use the SIZE
     * column of the first row. Any other scheme returns 0.0, and a null scheme throws at the !!.
     */
    fun getFileSizeMb(fileUri: Uri): Double {
        var fileSize = 0.0
        if (fileUri.scheme!!.equals("file")) {
            val file = File(fileUri.path!!)
            fileSize = file.length().toDouble()
        } else if (fileUri.scheme.equals("content")) {
            val returnCursor = contentResolver.query(fileUri, null, null, null, null)!!
            val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
            returnCursor.moveToFirst()
            fileSize = returnCursor.getString(sizeIndex).toLong().toDouble()
            returnCursor.close()
        }
        return fileSize / 1024 / 1024
    }

    /**
     * Fits the longer side to maxSize while keeping the aspect ratio, enlarging small images as
     * well: 4000 x 3000 gives 1024 x 768, 3000 x 4000 gives 768 x 1024, and fractions are
     * truncated by toInt.
     */
    fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        val ratio = originalWidth.toFloat() / originalHeight.toFloat()
        var finalWidth = maxSize
        var finalHeight = maxSize
        // A square image, with a ratio of exactly 1, takes the else branch and comes out maxSize
        // on both sides.
        if (ratio > 1) {
            finalWidth = maxSize
            finalHeight = (maxSize / ratio).toInt()
        } else {
            finalWidth = (maxSize * ratio).toInt()
            finalHeight = maxSize
        }
        return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true)
    }

    /**
     * Handles three request codes: 1 for a document image from the gallery, 999 for a camera photo
     * and 888 for a gallery photo. Gallery picks over 2 MiB are refused with a toast. Accepted
     * images are resized, compressed to JPEG and stored in the fields that uploadImage reads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // select image from gallery
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The size test comes first, so an oversized file is never decoded.
            val size = getFileSizeMb(data.data!!)

            if (size <= 2) {
                val selectedImageUri = data.data!!
                // The file name shown and uploaded is the last segment of the MediaStore DATA
                // path.
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(
                    selectedImageUri, filePathColumn, null, null,
                    null
                )!!
                cursor.moveToFirst()
                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                val selectedImagePath = cursor.getString(columnIndex)
                cursor.close()
                try {
                    val inputBitmap = MediaStore.Images.Media.getBitmap(contentResolver,
                        selectedImageUri)
                    val fileName = selectedImagePath.substring(
                        selectedImagePath.lastIndexOf("/") + 1)

                    // Document images are only divided by imageScaleFactor, with no 1024 cap and
                    // no EXIF rotation, unlike the two photo paths below.
                    val imgWidth = inputBitmap.width / imageScaleFactor
                    val imgHeight = inputBitmap.height / imageScaleFactor
                    val imageByteArray = compressBitmap(inputBitmap, imgWidth, imgHeight)
                    val imageBase64 = Base64.encodeToString(imageByteArray, Base64.DEFAULT)

                    if (currentSide == frontSideKey) {
                        frontImageBase64 = imageBase64
                        frontImageBytes = imageByteArray
                        frontFileName = fileName

                        // Showing the file name together with the close and change controls marks
                        // this side as filled.
                        aadharCopyNameText.text = fileName
                        frontSideCloseLayout.visibility = View.VISIBLE
                        changeFrontFileText.visibility = View.VISIBLE
                    } else {
                        // The back side keeps no Base64 copy, unlike the front.
                        backImageBytes = imageByteArray
                        backFileName = fileName

                        aadharCopy2NameText.text = fileName
                        backSideCloseLayout.visibility = View.VISIBLE
                        changeBackFileText.visibility = View.VISIBLE
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                Toast.makeText(this, "Pick file size less than 2mb", Toast.LENGTH_SHORT).show()
            }
        }

        // Choose photo from camera
        if (requestCode == 999 && resultCode == RESULT_OK) {
            // cameraImagePath must have been set by createImageFile before the camera was
            // launched; code 999 reads only that file.
            val imgFile = File(cameraImagePath)
            val uri = Uri.fromFile(File(cameraImagePath))
            if (imgFile.exists()) {
                val fileName = cameraImagePath.substring(cameraImagePath.lastIndexOf("/") + 1)
                val imageFile = File(imgFile.absolutePath)
                val originalImage =
                    BitmapFactory.decodeFile(imageFile.absolutePath)!! // decode into bitmap

                // The camera photo is capped at 1024 pixels on its longer side and then divided by
                // imageScaleFactor, so a 4000 x 3000 shot ends as 256 x 192 JPEG bytes while the
                // view shows the 1024-pixel bitmap.
                val scaledBitmap = scaleBitmap(originalImage, 1024) // scale bitmap

                var exifInterface: ExifInterface? = null
                try {
                    exifInterface = ExifInterface(imageFile.absolutePath) // get orientation
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val orientation = exifInterface!!.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)

                // Rotation is applied after scaling, so a ROTATE_90 shot of 4000 x 3000 is first
                // scaled to 1024 x 768 and then turned to 768 x 1024.
                val finalBitmap = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(scaledBitmap, 90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(scaledBitmap, 180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(scaledBitmap, 270f)
                    else -> scaledBitmap // no rotation required
                }
                // The name comes from the temp file, so it starts with JPEG_ and ends with .jpg.
                photoFileName = fileName
                photoImageView.setImageBitmap(finalBitmap)

                val imgWidth = finalBitmap.width / imageScaleFactor
                val imgHeight = finalBitmap.height / imageScaleFactor

                try {
                    val imageByteArray = compressBitmap(finalBitmap, imgWidth, imgHeight)
                    photoBase64 = Base64.encodeToString(imageByteArray, Base64.DEFAULT)
                    photoImageBytes = imageByteArray
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                // A missing camera file only sets this activity's own result to canceled; the
                // screen stays open and the photo fields keep their earlier values.
                setResult(Activity.RESULT_CANCELED, Intent())
            }
        }

        // Choose photo from gallery
        if (requestCode == 888 && resultCode == RESULT_OK) {
            if (data != null && resultCode == RESULT_OK) {
                val size = getFileSizeMb(data.data!!)

                if (size <= 2) {
                    val selectedImageUri = data.data!!
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor = contentResolver.query(selectedImageUri, filePathColumn, null, null,
                        null)!!
                    cursor.moveToFirst()
                    val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                    val selectedImagePath = cursor.getString(columnIndex)
                    cursor.close()

                    try {
                        val inputBitmap = MediaStore.Images.Media.getBitmap(contentResolver,
                            selectedImageUri)
                        val fileName = selectedImagePath.substring(
                            selectedImagePath.lastIndexOf("/") + 1)

                        // Gallery photos follow the camera path: a 1024 cap, EXIF rotation read
                        // from the MediaStore path, then division by imageScaleFactor.
                        val scaledBitmap = scaleBitmap(inputBitmap, 1024)

                        var exifInterface: ExifInterface? = null
                        try {
                            exifInterface = ExifInterface(selectedImagePath)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        // An unreadable path leaves no EXIF: the photo is then taken unrotated.
                        val orientation =
                            exifInterface?.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED) ?: ExifInterface.ORIENTATION_UNDEFINED

                        val finalBitmap = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(scaledBitmap, 90f)
                            ExifInterface.ORIENTATION_ROTATE_180 ->
                                rotateBitmap(scaledBitmap, 180f)
                            ExifInterface.ORIENTATION_ROTATE_270 ->
                                rotateBitmap(scaledBitmap, 270f)
                            else -> scaledBitmap
                        }
                        val imgWidth = finalBitmap.width / imageScaleFactor
                        val imgHeight = finalBitmap.height / imageScaleFactor

                        val imageByteArray = compressBitmap(finalBitmap, imgWidth, imgHeight)
                        photoBase64 = Base64.encodeToString(imageByteArray, Base64.DEFAULT)
                        photoImageBytes = imageByteArray
                        // The photo fields are set only after every step above succeeds, so an
                        // IOException leaves the previous photo in place.
                        photoFileName = fileName
                        photoImageView.setImageBitmap(finalBitmap)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    Toast.makeText(this, "Pick file size less than 2mb", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The picker's month is zero-based, hence the +1. No padding is added, so day 5, month index
     * 0, year 1990 shows "5/1/1990". This text is sent as registration value 12.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        dobText.text = "$dayOfMonth/${monthOfYear + 1}/$year"
    }

    /**
     * Unregisters the receiver registered in onCreate and resets the temp customer id to "0", as
     * onCreate does, so the id stored after a successful registration is cleared when this screen
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(salesManReceiver)
        // Removing the temp customer id
        SessionStore.setTempCustomerId("0")
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * This runs after onCreate, so a saved number replaces the one read from the intent.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mobileNumber = savedInstanceState.getString("MobileNumber")
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only mobileNumber is saved here; no other form field or stored image is written to the
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("MobileNumber", mobileNumber)
    }

    companion object {
        /**
         * Builds the registration request from the activity's views, lists and uploaded URLs, and
         * sends it with tag insNewSchemeCus so the answer reaches the activity's onSuccess or
         * onFailure. It is reached from uploadImage after the last image, so photoUrl and
         * frontImageUrl are set by then, and backImageUrl is also set when a back image was sent.
         */
        @JvmStatic
        fun submitNewCustomer(activity: SignUpDetailOnBoardingActivity) {
            val sb = StringBuilder()
            sb.append(activity.pinOneEditText.text.toString().trim())
            sb.append(activity.pinTwoEditText.text.toString().trim())
            sb.append(activity.pinThreeEditText.text.toString().trim())
            sb.append(activity.pinFourEditText.text.toString().trim())

            // The four PIN fields are joined in order, so "1", "2", "3", "4" give "1234"; an empty
            // field simply shortens the PIN.
            val pin = sb.toString().trim()

            val apiRequest = ApiRequest()
            apiRequest.url =
                com.example.regaljewellers.utils.MyApplication.baseUrl + "p_user_InsSchemeNewCustomer.php"
            apiRequest.keys = ApiKeys.customerRegistrationKeys
            // Values are positional: their order must match ApiKeys.customerRegistrationKeys, and
            // the 19 entries here must equal its length or the check below throws. List entries
            // are read at each spinner's current position, where index 0 is the "Select" item with
            // id "0". Value 17 is read from SessionStore prefs under temp_cus_id.
            apiRequest.values = arrayOf(
                activity.nameEditText.text.toString().trim(),                                      // 00
                activity.locationEditText.text.toString().trim(),                                  // 01
                activity.cityEditText.text.toString().trim(),                                      // 02
                activity.nomineeEditText.text.toString().trim(),                                   // 03
                activity.mobileNumber,                                                             // 04
                activity.instalmentAmountEditText.text.toString().trim(),                          // 05
                activity.salesmanId,                                                               // 06
                activity.branchList[activity.branchSpinner.selectedItemPosition].id,               // 07
                activity.aadharEditText.text.toString().trim(),                                    // 08
                pin,                                                                               // 09
                activity.schemeList[activity.schemeSpinner.selectedItemPosition].id,               // 10
                activity.relationshipList[activity.relationshipSpinner.selectedItemPosition].id,   // 11
                activity.dobText.text.toString().trim(),                                           // 12
                activity.photoUrl,                                                                 // 13
                activity.documentTypeList[activity.photoIdSpinner.selectedItemPosition].id,        // 14
                activity.frontImageUrl,                                                            // 15
                activity.backImageUrl,                                                             // 16
                SessionStore.prefs.getString("temp_cus_id", ""),                                   // 17
                "R9WM1wN2ZDM5zZw+NQ=="                                                             // 18
            )
            apiRequest.tag = "insNewSchemeCus"
            apiRequest.callback = activity
            if (apiRequest.url == null) {
                throw IllegalStateException("Url must be non-null")
            }
            if (apiRequest.keys == null) {
                throw IllegalStateException("Keys must be non-null")
            }
            if (apiRequest.values == null) {
                throw IllegalStateException("Values must be non-null")
            }
            if (apiRequest.keys.size != apiRequest.values.size) {
                throw IllegalStateException("Keys and Values must be of same length")
            }
            // No connectivity check is made here; the only one on this path ran in onPositive
            // before the first upload.
            RequestManager(activity, apiRequest, null)
        }

        /**
         * Rotates clockwise by the given degrees. createBitmap sizes the result to the rotated
         * bounds, so 90 or 270 swaps width and height, and filtering is on.
         */
        @JvmStatic
        fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(degrees)

            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }

}
