/*
 * Drives the usage screen for product 1: its on-screen text must equal the type 1 instruction that
 * call() fetches, laid out as heading, title, formatted update time and content indented by a
 * full-width space. The start button must then hide the cover and hand the video on as a video/mp4
 * ACTION_VIEW intent whose url the server really serves.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.app.shoushenwang.activity.VideoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

public class VideoTest extends ShopTestBase {

    @Test
    public void usagePageShowsTheInstructionAndHandsTheVideoOn() throws Exception {
        VideoActivity video = start(VideoActivity.class, new Intent(context(), VideoActivity.class).putExtra("productId", 1));
        TextView title = (TextView) video.findViewById(R.id.video_title);
        // The title fills in only once the instruction reply is shown, so the texts are compared
        // only after it is non-empty.
        waitFor(() -> title.getText().length() > 0);
        JsonObject ins = call("homepage/getProductInstruction", "type", "1").getAsJsonObject("data");
        String time = new SimpleDateFormat("yyyy-MM-dd: HH:mm:ss").format(new Date(ins.get("updateTime").getAsLong()));
        assertEquals("使用方法\n" + ins.get("insTitle").getAsString() + "\n" + time + "\n　　" + ins.get("insContent").getAsString() + "\n",
                texts(video.findViewById(android.R.id.content)));

        click(video, R.id.start_video);
        assertEquals(View.GONE, video.findViewById(R.id.videoview_bg).getVisibility());
        Intent play = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getDataString().endsWith("/usage.mp4"));
        // Fetching the url proves the link the player gets leads to an mp4 on the server, not just
        // that the intent ends in usage.mp4.
        try (okhttp3.Response link = new OkHttpClient().newCall(new Request.Builder().url(play.getDataString()).build()).execute()) {
            assertEquals(200, link.code());
            assertEquals("video/mp4", link.header("Content-Type"));
        }
        TeamTest.backBeforeTheReply(server, VideoActivity.class, video.getIntent());
    }
}
