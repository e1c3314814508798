/*
 * Holds fixed lists of field names as public static string arrays, one array per set of fields.
 * Only the array references are final, so assigning an element at runtime changes that name for
 * every reader of the array. Names are compared exactly, so case and underscores matter: cusID,
 * CusID, CusId and cus_ID are four different keys. When an array is passed to
 * RequestManager.parseJsonArray as headers, its order sets the column order of the returned rows,
 * so reordering entries moves columns.
 */
package app.network;

/**
 * Silences warnings for members that have no references, so arrays with no callers raise none.
 */
@SuppressWarnings("unused")
public class ApiKeys {

    public static final String[] orderIdKeys = {"order_id"};
    public static final String[] customerNameMobileKeys = {"cus_Name", "cus_Mob", "datakey"};
    /**
     * The first three names match customerTitleDescKeys in spelling, case and order, so indexes 0
     * to 2 line up; name and mobilenumber follow at 3 and 4.
     */
    public static final String[] contactFormKeys = {"CusID", "Title", "Descr", "name", "mobilenumber"};
    public static final String[] customerOtpKeys = {"cus_ID", "otp", "datakey"};
    public static final String[] customerTitleDescKeys = {"CusID", "Title", "Descr"};
    /**
     * dataKeyOnlyKeys and the ...RequestKeys arrays (goldRateRequestKeys and the like) hold the same
     * single entry but are separate arrays. Editing one leaves the others unchanged.
     */
    public static final String[] dataKeyOnlyKeys = {"datakey"};
    public static final String[] categoryKeys = {"cat_ID", "cat_Name"};
    public static final String[] categoryIdKeys = {"cat_ID", "datakey"};
    public static final String[] subCategoryKeys = {"suc_ID", "suc_Name", "suc_cat_ID", "suc_Image", "count"};
    public static final String[] mobileKeys = {"mob", "datakey"};
    /**
     * cusIdTitleDescKeys, cusIdTitleDescrKeys and supportRequestKeys hold the same three names in
     * the same order, each as its own array.
     */
    public static final String[] cusIdTitleDescKeys = {"cusID", "Title", "Descr"};
    public static final String[] cusIdOtpKeys = {"cusID", "otp", "datakey"};
    public static final String[] cusIdTitleDescrKeys = {"cusID", "Title", "Descr"};
    public static final String[] cusIdPinKeys = {"cusID", "pin", "datakey"};
    public static final String[] supportRequestKeys = {"cusID", "Title", "Descr"};
    public static final String[] platformKeys = {"platform", "datakey"};
    public static final String[] appVersionKeys = {"apv_app_build", "apv_app_version", "apv_platform"};
    public static final String[] mobilePinKeys = {"mob", "pin", "datakey"};
    /**
     * Fourteen names; used as parseJsonArray headers, Title is column 9, Descr column 10 and
     * OrderSeq the last, column 13.
     */
    public static final String[] customerProfileKeys = {"cusID", "cus_Name", "cus_MobileNumber", "cus_addr", "cus_email", "cus_city", "cus_state", "cus_country", "cus_pin", "Title", "Descr", "Status", "BranchId", "OrderSeq"};
    public static final String[] goldRateRequestKeys = {"datakey"};
    public static final String[] rateEntryKeys = {"BoardRate", "weight", "EntryDate", "EntryTime", "TotalPrice"};
    /**
     * dataKeyCusIdKeys and cusIdDataKeyKeys hold equal contents, both with datakey at index 0 and
     * cusID at index 1.
     */
    public static final String[] dataKeyCusIdKeys = {"datakey", "cusID"};
    public static final String[] countKeys = {"count"};
    public static final String[] cusIdDataKeyKeys = {"datakey", "cusID"};
    /**
     * Eleven names; Branch_id is spelled as in branchIdKeys, not as BranchId in branchKeys, so a
     * lookup under one never finds the other.
     */
    public static final String[] joinSchemeKeys = {"mobile", "JoinId", "schemeName", "SchemeNo", "Branch_id", "BranchDispName", "InstAmount", "TotalAmount", "TotalNoofInstalment", "SubID", "MerchantCode"};
    public static final String[] schemeIdKeys = {"datakey", "cusID", "schemeID"};
    /**
     * Twenty-four names, with goldRate at index 2, while paymentKeys puts goldRate at index 9, so
     * an index taken from one array does not carry over to another.
     */
    public static final String[] schemeDetailKeys = {"SchemeNo", "GoldWeight", "goldRate", "TotAmount", "Onepay", "DueDate", "noofInst", "IssueDate", "ClosingDate", "joinID", "schemeName", "paidInst", "schemeAmount", "CustName", "billing_address", "billing_city", "billing_country", "billing_email", "billing_state", "billing_zip", "SchemeMode", "SchemeGroupCode", "LastPaidDate", "ConvWt"};
    public static final String[] pagedCusKeys = {"datakey", "cusID", "pageNum"};
    public static final String[] notificationKeys = {"csn_ID", "csn_cus_ID", "Datetimes", "csn_Type", "csn_Title", "csn_Desc", "csn_Scheme", "csn_ReadFlag"};
    public static final String[] joinIdDataKeyKeys = {"datakey", "joinID"};
    /**
     * receiptKeys and receiptSummaryKeys agree at indexes 0 to 7, JoinId through Credit, then
     * split: GoldRate, GoldWeight and ClosingWt follow here, so NetAmount is index 11 here but
     * index 9 in receiptSummaryKeys.
     */
    public static final String[] receiptKeys = {"JoinId", "SchemeNo", "CustName", "SchemeType", "EmpName", "ReceiptDate", "ReceiptNo", "Credit", "GoldRate", "GoldWeight", "ClosingWt", "NetAmount", "totalAmount"};
    public static final String[] goldPlusLedgerKeys = {"datakey", "joinID"};
    public static final String[] receiptSummaryKeys = {"JoinId", "SchemeNo", "CustName", "SchemeType", "EmpName", "ReceiptDate", "ReceiptNo", "Credit", "ClosingAmt", "NetAmount", "totalAmount"};
    public static final String[] titleDescKeys = {"Title", "Descr"};
    public static final String[] paraKeys = {"para1", "para2", "para3"};
    /**
     * Twelve names starting with datakey and cusID, as in bankPaymentKeys, but the rest differ in
     * set and order: joinID is index 2 here and index 6 there.
     */
    public static final String[] paymentKeys = {"datakey", "cusID", "joinID", "orderID", "payMode", "schemeNo", "payType", "payableAmt", "insAmount", "goldRate", "cumlWgt", "subCode"};
    public static final String[] titleDescCusIdKeys = {"Title", "Descr", "cusID"};
    public static final String[] bankPaymentKeys = {"datakey", "cusID", "goldRate", "amt", "payableAmt", "wgt", "joinID", "schemeID", "response", "orderID", "subCode", "BankRefNo"};
    public static final String[] insPaymentReplyKeys = {"Title", "Descr", "cusID"};
    public static final String[] paymentResponseKeys = {"datakey", "cusID", "schemeNo", "joinID", "response", "amount", "orderID"};
    public static final String[] insPaymentFailReplyKeys = {"Title", "Descr", "cusID"};
    public static final String[] cusDataKeyKeys = {"cus_ID", "datakey"};
    public static final String[] itemKeys = {"itm_ID", "itm_Name", "itm_Image"};
    public static final String[] itemSearchKeys = {"item_name", "pageNum", "datakey"};
    /**
     * Puts itm_Image at index 2, whereas itemBasicKeys and itemWishKeys put it at index 10, so
     * column indexes from those arrays do not apply to this one.
     */
    public static final String[] itemDetailKeys = {"itm_ID", "itm_Name", "itm_Image", "itm_Code", "itm_Desc", "itm_Weight", "itm_Purity", "itm_Size", "itm_Type", "itm_MinWeight", "itm_MaxWeight"};
    public static final String[] itemCusKeys = {"itm_ID", "cus_ID", "datakey"};
    /**
     * The first eleven entries equal itemBasicKeys in order, so indexes 0 to 10 match; WishList is
     * index 11 and wishWeight index 12.
     */
    public static final String[] itemWishKeys = {"itm_ID", "itm_Name", "itm_Code", "itm_Desc", "itm_Weight", "itm_Purity", "itm_Size", "itm_MinWeight", "itm_MaxWeight", "itm_Type", "itm_Image", "WishList", "wishWeight"};
    public static final String[] itemWeightKeys = {"itm_ID", "cus_ID", "itm_Weight", "datakey"};
    /**
     * insWishlistReplyKeys, removeWishlistReplyKeys and customerTitleDescKeys all hold CusID,
     * Title, Descr with a capital C, unlike the cusID used elsewhere.
     */
    public static final String[] insWishlistReplyKeys = {"CusID", "Title", "Descr"};
    public static final String[] removeWishlistKeys = {"itm_ID", "cus_ID", "datakey"};
    public static final String[] removeWishlistReplyKeys = {"CusID", "Title", "Descr"};
    public static final String[] subCategoryIdKeys = {"suc_ID", "datakey"};
    public static final String[] subListKeys = {"sul_ID", "sul_Name", "sul_Image"};
    public static final String[] subListSelectKeys = {"suc_ID", "sul_ID", "ssl_ID", "datakey"};
    public static final String[] itemBasicKeys = {"itm_ID", "itm_Name", "itm_Code", "itm_Desc", "itm_Weight", "itm_Purity", "itm_Size", "itm_MinWeight", "itm_MaxWeight", "itm_Type", "itm_Image"};
    public static final String[] textKeys = {"text", "datakey"};
    public static final String[] itemNameKeys = {"itm_Name"};
    public static final String[] subListIdKeys = {"sul_ID", "datakey"};
    public static final String[] sslNameKeys = {"ssl_ID", "ssl_Name"};
    public static final String[] mobileNoKeys = {"MobileNo", "datakey"};
    public static final String[] verificationKeys = {"VerStatus", "otp"};
    /**
     * MobileNumber and OTP are in capitals here, while verificationKeys uses lowercase otp; exact
     * matching keeps the two apart.
     */
    public static final String[] mobileOtpKeys = {"MobileNumber", "OTP", "datakey"};
    public static final String[] responseKeys = {"Res", "Title", "Description"};
    public static final String[] documentTypeRequestKeys = {"datakey"};
    public static final String[] documentKeys = {"DocId", "DocType"};
    public static final String[] branchRequestKeys = {"datakey"};
    /**
     * As parseJsonArray headers, an item {"BranchId":"7","BranchName":" Main "} yields the row
     * {"Main","7"}: BranchName comes first, so names land in column 0 and ids in column 1.
     */
    public static final String[] branchKeys = {"BranchName", "BranchId"};
    public static final String[] branchIdKeys = {"Branch_id", "datakey"};
    public static final String[] employeeKeys = {"EmpName", "EmpId", "EmpCode"};
    public static final String[] branchSchemesRequestKeys = {"datakey"};
    public static final String[] schemeInfoKeys = {"SchemeID", "SchemeName", "SchemeCode"};
    public static final String[] tenureRequestKeys = {"datakey"};
    public static final String[] tenureKeys = {"Tenure"};
    /**
     * Nineteen names, with datakey last at index 18; schemeJoinKeys holds six of these names in
     * another order, with SchemeGroupId before InstAmt.
     */
    public static final String[] customerRegistrationKeys = {"CusName", "Address1", "Address2", "NomineeName", "MobileNo", "InstAmt", "EmpId", "BranchId", "CusAadharNo", "CusPin", "SchemeGroupId", "Relationship", "Dob", "CustomerImage", "DocTypeId", "DocFrontImage", "DocBackImage", "NewCusId", "datakey"};
    public static final String[] paymentTransactionKeys = {"transID", "Title", "Descr", "CusId", "goldRate", "subCodes", "SchemeNo", "JoinID", "MerchantId"};
    public static final String[] mobileDataKeys = {"mob", "datakey"};
    /**
     * Matches joinedSchemeKeys from its index 3 onward; joinedSchemeKeys is transID, Title and
     * Descr followed by these eight names.
     */
    public static final String[] paymentSubmitKeys = {"CusId", "goldRate", "subCodes", "SchemeNo", "JoinID", "MerchantId", "InstAmt", "SchemeName"};
    public static final String[] schemeJoinKeys = {"MobileNo", "SchemeGroupId", "InstAmt", "BranchId", "NewCusId", "datakey"};
    /**
     * Equals paymentTransactionKeys with InstAmt and SchemeName added at indexes 9 and 10.
     */
    public static final String[] joinedSchemeKeys = {"transID", "Title", "Descr", "CusId", "goldRate", "subCodes", "SchemeNo", "JoinID", "MerchantId", "InstAmt", "SchemeName"};
    public static final String[] relationshipRequestKeys = {"datakey"};
    public static final String[] relationKeys = {"RelationId", "Relationship"};
    public static final String[] customerSupportRequestKeys = {"datakey"};
    public static final String[] staffKeys = {"OrgName", "BranchName", "StaffName", "Email", "Mobile", "WhatsApp"};
    public static final String[] versionRequestKeys = {"datakey"};
    /**
     * As parseJsonArray headers, ver_code is column 0 and msg column 3.
     */
    public static final String[] versionKeys = {"ver_code", "ver_name", "url", "msg"};
}
