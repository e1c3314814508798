package app.api;

import f.d0;
import f.j0;
import f.l0;

import h.d_2;
import h.i0.l;
import h.i0.o;
import h.i0.q;

public interface UploadApi{
    /**
     * Sends custID, datakey and one data value together to p_user_uploadImage.php.
     */
    @l
    @o("p_user_uploadImage.php")
    d_2<l0> uploadImage(
            @q("custID") j0 custID,
            @q("datakey") j0 datakey,
            @q d0.c_2 data
    );
}
