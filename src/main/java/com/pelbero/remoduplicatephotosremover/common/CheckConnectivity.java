/*
 * Checks the network in two ways: internetConnectionMsg turns the Connectivity helper's connected,
 * Wi-Fi and speed checks into a localized message, while isInternetConnected makes a real HTTPS
 * request on a background task behind a non-cancelable progress dialog. It then reports the
 * outcome to an IConnectivityCallBack on the UI thread.
 */
package com.pelbero.remoduplicatephotosremover.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.pelbero.remoduplicatephotosremover.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckConnectivity {

    //global variable context
    private final Context context;

    public CheckConnectivity(Context context)
    {
        this.context = context;
    }


    /**
     * Returns null for a fast link, a slow-connection message for Wi-Fi or mobile, or the
     * switch-on message when disconnected, so callers must treat null as success.
     */
    public  String internetConnectionMsg() {
        if(Connectivity.isConnected(context)){
            if(Connectivity.isConnectedWifi(context)) {
                return Connectivity.isConnectionFast(context, ConnectivityManager.TYPE_WIFI, Connectivity.getNetworkInfo(context).getSubtype()) ? null : context.getString(R.string.slow_internet_msg);
            }
            else {
                return Connectivity.isConnectionFast(context, ConnectivityManager.TYPE_MOBILE, Connectivity.getNetworkInfo(context).getSubtype()) ? null : context.getString(R.string.slow_internet_try_again);
            }
        }else{
            return context.getString(R.string.switch_on_internet);
        }
    }


    /**
     * With no connection it skips the dialog and request and reports false at once; a null
     * callback is allowed on both paths.
     */
    public static void isInternetConnected(final Context context,final IConnectivityCallBack connectionCallBack, final Object tag){
        if(Connectivity.isConnected(context)){
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.Please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }
                @Override
                protected Boolean doInBackground(String... params) {
                    try {
                        URL url = new URL("https://www.google.com");
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        // Caps only the connect phase at five seconds; no read timeout is set for
                        // getting the response code.
                        connection.setConnectTimeout(5000);
                        connection.connect();

                        // Only HTTP 200 counts as online; any other code or an IOException gives
                        // false.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {//Successful response
                            return true;
                        }
                        else {return false;}
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    progressDialog.dismiss();
                    // On success the message is an empty string, otherwise the slow-connection
                    // text.
                    if(connectionCallBack!=null)
                        connectionCallBack.connectionCallBack(result,result?"":context.getString(R.string.slow_internet_connection));
                }
            }.execute("");
        }else {
            if(connectionCallBack!=null)
                connectionCallBack.connectionCallBack(false, context.getString(R.string.Please_check_your_internet_connection));
        }
    }


}
