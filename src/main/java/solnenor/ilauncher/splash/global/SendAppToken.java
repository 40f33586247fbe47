/*
 * Posts a device token, passed as the task's first argument, together with Globals.APP_ID as a
 * URL-encoded form to a fixed endpoint on a background thread. It then reads the reply body as
 * text and parses it as JSON. When the reply's "status" field is true, it stores a true "token"
 * boolean preference through Globals using the given context. Any exception while sending or
 * reading is logged or swallowed, and the task returns null, leaving the preference untouched.
 */
package solnenor.ilauncher.splash.global;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendAppToken extends AsyncTask<String, Void, Void> {

    private String tokenUrl = "http://backend.example/service/store/app_inc";
    int statusCode;
    InputStream responseStream;
    JSONObject responseJson;

    /**
     * Held for the task's lifetime and used only to write the "token" preference.
     */
    Context context;

    public SendAppToken(Context context){
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params[0] must exist; with no argument this access throws before any request is built,
        // outside both try blocks.
        Log.i("Token", params[0]);

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(tokenUrl);
        HttpResponse httpresponse;
        try {
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            param.add(new BasicNameValuePair("device_token", params[0]));

            httppost.setEntity(new UrlEncodedFormEntity(param));
            // Building the form and executing share one try, so httpresponse is read below only
            // when this call returned.
            httpresponse = httpclient.execute(httppost);
            statusCode = httpresponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return null;
        }

        try {
            responseStream = httpresponse.getEntity().getContent();
            // The body is decoded as ISO-8859-1 through an 8-character buffer, and lines are
            // joined without separators before JSON parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                System.out.println(sb);
            }
            responseStream.close();
            responseJson = new JSONObject(sb.toString());
            Log.e("token: ", " " + responseJson);

            if (responseJson != null) {
                // getBoolean throws if "status" is missing or not a boolean, and the catch below
                // turns that into a plain return.
                if (responseJson.getBoolean("status")){
                    Globals.setPrefBoolean(context, "token", true);
                }
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
