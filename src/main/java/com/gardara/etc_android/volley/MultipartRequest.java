/*
 * A Volley POST whose multipart/form-data body is built in memory. Each text param becomes its own
 * part, then the file's bytes become one part, and the closing boundary ends the body.
 * getBodyContentType and getBody use the same BOUNDARY, which is how the server splits the parts.
 * A successful reply body is decoded as UTF-8 and passed to mListener.
 */
package com.gardara.etc_android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A multipart/form-data POST: the text params first, then one file part. The reply body is
 * handed over as a UTF-8 string.
 */
public class MultipartRequest extends Request<String> {
    /**
     * Fixed once, when the class is loaded, from the clock, and shared by every instance. The
     * parts are split on this string wherever it appears.
     */
    private static final String BOUNDARY = "----ETCFormBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final File mFile;
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener, String filePartName,
                            File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        mFile = file;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // When params is null, the body holds only the file part.
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    // Each part is a boundary line, a Content-Disposition header naming the field,
                    // a blank line, the raw value and then CRLF. Keys and values are written
                    // without escaping.
                    bos.write(("--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                            + "\r\n"
                            + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            bos.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + mFilePartName
                    + "\"; filename=\"" + mFile.getName() + "\"\r\n"
                    + "Content-Type: image/*\r\n"
                    + "\r\n").getBytes("UTF-8"));
            // The whole file is copied in 4096-byte chunks into memory, so the body is about the
            // file's size plus the part headers.
            InputStream in = new FileInputStream(mFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            // The trailing "--" after the boundary marks the end of the multipart body.
            bos.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // Volley hands this to the error listener
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCacheHeaders builds the Volley cache entry from the response headers.
            return Response.success(new String(response.data, "UTF-8"),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
