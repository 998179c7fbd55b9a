/*
 * AsyncTask that checks a response string off the main thread and reports back on it:
 * doInBackground only tests the shape, and onPostExecute picks the listener callback. On success
 * the response passed in is handed on unchanged; the constructor stores only the response and the
 * listener.
 */
package lib.helper.network;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Checks in the background that a server response is the effect list, {"effects":[...]}, and
 * hands it to the listener.
 */
public class SecondRequestTask extends AsyncTask<Void, Void, Boolean> {

    public interface ResultListener {
        void onSuccess(String response);

        void onError(String error);
    }

    private final String response;
    private final ResultListener listener;

    public SecondRequestTask(Context context, String response, ResultListener listener) {
        this.response = response;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        try {
            // The parsed object is thrown away; only whether "effects" exists as an array matters,
            // and null, non-JSON text or a missing key all fall into the catch.
            new JSONObject(response).getJSONArray("effects");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean valid) {
        // Exactly one callback fires per run, on the main thread.
        if (valid)
            listener.onSuccess(response);
        else
            listener.onError("The response is not the effect list");
    }
}
