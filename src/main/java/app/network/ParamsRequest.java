package app.network;

import c.a.b.p;
import c.a.b.v.h_2;

import com.example.regaljewellers.utils.MyApplication;

import java.util.Map;

public class ParamsRequest extends h_2 {
    public final RequestManager owner;

    /**
     * owner.config must already be set, because h() reads it; RequestManager assigns config before
     * building this request.
     */
    public ParamsRequest(RequestManager owner, int method, String url, p.b_2 errorListener, p.a_2 responseListener) {
        super(method, url, errorListener, responseListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> h() {
        final String header = owner.config.url + " : " + owner.config.getParams();
        String service = MyApplication.TAG;
        return owner.config.getParams();
    }
}
