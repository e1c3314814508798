/*
 * Declares a Retrofit multipart POST to p_user_uploadImage.php that sends custID and datakey as
 * text parts plus one file part, keeping the reply as a raw body.
 */
package app.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi{
    @Multipart
    @POST("p_user_uploadImage.php")
    Call<ResponseBody> uploadImage(
            @Part("custID") RequestBody custID,
            @Part("datakey") RequestBody datakey,
            @Part MultipartBody.Part data
    );
}
