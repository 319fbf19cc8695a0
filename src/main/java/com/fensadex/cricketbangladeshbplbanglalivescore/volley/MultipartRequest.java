/*
 * Sends one image file plus a set of form fields as a multipart POST through Volley, and hands the
 * server's reply back as a JSON object. Each constructor stores the parameter map first and then
 * builds the whole multipart entity once. Volley later reads that stored entity for the content
 * type and the body, passes the raw reply through parseNetworkResponse, and deliverResponse gives
 * the parsed object to the listener. The "request_type" value in the map picks which field names
 * go with the image.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on JSONObject, so the success listener gets a parsed object rather than raw text.
 */
public class MultipartRequest extends Request<JSONObject> {

    private final Class mClass;
    private Response.Listener<JSONObject> mListener;
    /**
     * Built once in the constructor and reused for both the content type and every body
     * serialization, so both carry the same boundary.
     */
    private HttpEntity mHttpEntity;
    /**
     * Must hold "request_type", plus every field name read by the branch that value selects.
     */
    private Map<String, String> mParams;

    private static final String TAG = "MutlipartRequest";

    public MultipartRequest(String url, File file, Class clazz,
                            Map<String, String> params, Response.Listener listener,
                            Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);

        // The map is assigned before buildMultipartEntity runs because that method reads it;
        // swapping these lines would leave it null during the build.
        this.mParams = params;
        this.mClass = clazz;
        this.mListener = listener;
        this.mHttpEntity = buildMultipartEntity(file);
    }

    public MultipartRequest(String url, String filePath, Class clazz,
                            Map<String, String> params, Response.Listener listener,
                            Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);

        this.mParams = params;
        this.mClass = clazz;
        this.mListener = listener;
        this.mHttpEntity = buildMultipartEntity(filePath);
    }

    /**
     * Wraps the path in a File; the file's bytes are only read when the entity is written out.
     */
    private HttpEntity buildMultipartEntity(String imagePath) {
        return buildMultipartEntity(new File(imagePath));
    }

    private HttpEntity buildMultipartEntity(File file) {

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        String fileName = file.getName();


        // The "request_type" entry decides which form fields are sent along with the image
        if (mParams.get("request_type").matches("post")) {
            // String.matches must match the whole value, so only exactly "post" takes this branch;
            // a value such as "post_x" falls to the final branch, and a missing "request_type"
            // throws a NullPointerException.
            builder.addTextBody("security_code", mParams.get("security_code"));
            builder.addTextBody("user_id", mParams.get("user_id"));
            builder.addTextBody("post_details", mParams.get("post_details"));
            // Each branch labels the image as image/png whatever its real format and keeps the
            // file's own name; the part is "file" here and in the last branch but "user_image" for
            // profile updates.
            builder.addBinaryBody("file", file, ContentType.create("image/png"), fileName);
        }
        else if (mParams.get("request_type").matches("user_profile_update")) {
            builder.addTextBody("security_code", mParams.get("security_code"));
            builder.addTextBody("user_id", mParams.get("user_id"));
            builder.addTextBody("user_name", mParams.get("user_name"));
            builder.addTextBody("age", mParams.get("age"));
            builder.addTextBody("gender", mParams.get("gender"));
            builder.addTextBody("fav_quote", mParams.get("fav_quote"));
            builder.addTextBody("fav_jersey", mParams.get("fav_jersey"));
            builder.addTextBody("fav_player", mParams.get("fav_player"));
            builder.addTextBody("fav_team", mParams.get("fav_team"));
            builder.addTextBody("about_me", mParams.get("about_me"));
            builder.addTextBody("highest_run", mParams.get("highest_run"));
            builder.addTextBody("best_bowl_figure", mParams.get("best_bowl_figure"));
            builder.addBinaryBody("user_image", file, ContentType.create("image/png"), fileName);
        }else {
            // Echoes several of the account values at error level before they are added; password
            // and security_code are not among them.
            Log.e("Device Type", mParams.get("device_type"));
            Log.e("User Name", mParams.get("user_name"));
            Log.e("User Email", mParams.get("user_email"));
            Log.e("Social Type", mParams.get("social_type"));
            Log.e("Social ID", mParams.get("social_id"));
            Log.e("ISocial Avater", mParams.get("avatar_social"));
            Log.e("IP", mParams.get("user_ip"));
            Log.e("ID", mParams.get("gcm_id"));

            builder.addTextBody("security_code", mParams.get("security_code"));
            builder.addTextBody("device_type", mParams.get("device_type"));
            builder.addTextBody("user_name", mParams.get("user_name"));
            builder.addTextBody("user_email", mParams.get("user_email"));
            builder.addTextBody("social_type", mParams.get("social_type"));
            builder.addTextBody("social_id", mParams.get("social_id"));
            builder.addTextBody("password", mParams.get("password"));
            builder.addTextBody("avatar_social", mParams.get("avatar_social"));
            builder.addTextBody("user_ip", mParams.get("user_ip"));
            builder.addTextBody("gcm_id", mParams.get("gcm_id"));
            builder.addBinaryBody("file", file, ContentType.create("image/png"), fileName);
        }


        // build() fixes the boundary that getBodyContentType reports later.
        return builder.build();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return super.getHeaders();
    }


    @Override
    public String getBodyContentType() {
        // Includes the boundary, as in multipart/form-data; boundary=..., which the server needs
        // to split the parts.
        return mHttpEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole entity, image included, is serialized into memory on each call.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            mHttpEntity.writeTo(bos);
        } catch (IOException e) {
            // Only a log entry is written; whatever bytes reached the stream are still returned.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }

        return bos.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        try {
            // Decodes the bytes with the charset named in the response's Content-Type header.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, String.format(
                    "Encoding problem parsing API response. NetworkResponse:%s",
                    response.toString()), e);

            // A ParseError sends the failure to the error listener instead of the success
            // listener.
            return Response.error(new ParseError(e));
        }


        try {

            // Non-JSON text, such as an HTML error page, ends in the JSONException branch; the
            // cache entry comes from the response headers.
            return Response.success(new JSONObject(parsed),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }

    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this only after a successful parse, passing the listener given to the
        // constructor the parsed object.
        mListener.onResponse(response);
    }



}
