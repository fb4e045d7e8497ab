/*
 * Fetches an HTML page off the main thread with Jsoup, turns each row of its formats table into a
 * URLVideo of link and resolution, and hands the list to the registered listener on the main
 * thread. Any exception while fetching or parsing yields null, which onPostExecute reports as a
 * failure in the same way as an empty table.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.network;

import android.os.AsyncTask;
import android.util.Log;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.listener.OnParseHTMLResultListener;
import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLVideo;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class JsoupParseVideo extends AsyncTask<String, Void, ArrayList<URLVideo>> {
    private OnParseHTMLResultListener onParseHTMLResultListener;

    public void setOnParseHTMLResultListener(OnParseHTMLResultListener onParseHTMLResultListener) {
        this.onParseHTMLResultListener = onParseHTMLResultListener;
    }

    @Override
    protected ArrayList<URLVideo> doInBackground(String... strings) {
        ArrayList<URLVideo> list = new ArrayList<>();
        try {
            // Only the first argument given to execute is used as the page URL; calling it with no
            // arguments throws inside the try and so yields null.
            Document document = Jsoup.connect(strings[0]).get();
            // Only the first table with class formats-table and its first tbody are read; if
            // either is absent, first() returns null, the chained call throws and the result is
            // null.
            Elements rows = document.select("table.formats-table").first().select("tbody").first().getElementsByTag("tr");
            for (int i = 0; i < rows.size(); i++) {
                // getElementsByTag includes the element it is called on, so this resolves to the
                // row itself.
                Element item = rows.get(i).getElementsByTag("tr").first();
                // The link is taken from the anchor in the row's last cell; a row without one
                // throws and fails the whole parse, not just that row.
                Element linkVideo = item.select("td").last().getElementsByTag("a").first();
                String urlVideo = linkVideo.attr("href");
                Log.d("linkVideo", urlVideo);

                String resolutionVideo = item.select("td").first().text();
                // The size cell id is the resolution text minus its last character, so a first
                // cell of "720p" gives the selector td#format-id-size-720; an empty first cell
                // makes substring throw. The size found is only logged, not stored in the
                // URLVideo.
                String idsize = "td#" +
                        "format-id-size-" +
                        resolutionVideo.substring(0, resolutionVideo.length() - 1);

                Log.d("idsize", idsize);
                String sizeVideo = document.select(idsize).text();
                Log.d("sizeVideo", sizeVideo);

                Log.d("item", resolutionVideo + " - " + sizeVideo + " - " + urlVideo);

                list.add(new URLVideo(urlVideo, resolutionVideo));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<URLVideo> list) {
        super.onPostExecute(list);
        // With no listener set, the result is dropped.
        if (onParseHTMLResultListener != null) {
            if (list != null && list.size() != 0) {
                onParseHTMLResultListener.onParseSuccess(list);
            } else {
                onParseHTMLResultListener.onParseFail("no data");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
