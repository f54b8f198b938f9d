/*
 * Handles the news download for HomeFragment. A successful body is first cached to a private file
 * named per country code, then parsed with Gson into Posts. A positive count publishes the posts
 * to the fragment and shows the news menu item. Failures, empty results and parse errors all take
 * the same fallback. That fallback clears the fragment's posts and hides the news item only when
 * the fragment has no earlier posts, so news already on screen survives a failed refresh.
 */
package messenger.chat.social.messenger.fragments;

import android.util.Log;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.FileOutputStream;
import java.util.ArrayList;

import com.calvetec.messengerpro.ui.home.MainActivity;
import messenger.chat.social.messenger.Models2.Post;
import messenger.chat.social.messenger.Models2.Posts;
import messenger.chat.social.messenger.R;

import okhttp3.ResponseBody;

class NewsFetchCallback implements retrofit2.Callback<ResponseBody> {
    final HomeFragment fragment;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        String str = "HomeFragment";
        StringBuilder sb = new StringBuilder();
        sb.append("onFailure: ");
        sb.append(throwable.getMessage());
        Log.e(str, sb.toString());
        // Null and empty both count as having nothing to keep.
        if (this.fragment.posts == null || this.fragment.posts.size() <= 0) {
            this.fragment.posts = null;
            ((MainActivity) this.fragment.activity).navigationView.getMenu().findItem(R.id.news_action).setVisible(false);
            this.fragment.setPosts((ArrayList<Post>) null);
        }
    }

    NewsFetchCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit's body() is null for a non-2xx response, so the resulting
            // NullPointerException lands in the catch and takes the fallback. string() consumes
            // the body, and it is read only once here.
            String string = response.body().string();
            // Mode 0 is MODE_PRIVATE, so each fetch overwrites that country's cache file.
            FileOutputStream openFileOutput = this.fragment.context.openFileOutput("news" + this.fragment.getCountryCode(), 0);
            try {
                // The finally block closes the stream even when the write throws.
                openFileOutput.write(string.getBytes());
            } finally {
                openFileOutput.close();
            }
            // Parsing comes after caching, so the file is written even when the JSON fails to
            // parse.
            Posts posts = new Gson().fromJson(string, Posts.class);
            // The count field, not the list size, decides whether the posts are shown.
            if (posts.count > 0) {
                this.fragment.posts = posts.posts;
                this.fragment.setPosts(posts.posts);
                ((MainActivity) this.fragment.activity).navigationView.getMenu().findItem(R.id.news_action).setVisible(true);
            } else if (this.fragment.posts == null || this.fragment.posts.size() <= 0) {
                this.fragment.posts = null;
                ((MainActivity) this.fragment.activity).navigationView.getMenu().findItem(R.id.news_action).setVisible(false);
                this.fragment.setPosts((ArrayList<Post>) null);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                if (this.fragment.posts == null || this.fragment.posts.size() <= 0) {
                    this.fragment.posts = null;
                    ((MainActivity) this.fragment.activity).navigationView.getMenu().findItem(R.id.news_action).setVisible(false);
                    this.fragment.setPosts((ArrayList<Post>) null);
                }
            } catch (Exception e2) {
                // This branch runs if the first fallback itself failed. It calls setPosts before
                // touching the menu and guards the menu lookup separately, so the posts still get
                // cleared.
                e2.printStackTrace();
                if (this.fragment.posts == null || this.fragment.posts.size() <= 0) {
                    this.fragment.posts = null;
                    this.fragment.setPosts((ArrayList<Post>) null);
                    try {
                        ((MainActivity) this.fragment.activity).navigationView.getMenu().findItem(R.id.news_action).setVisible(false);
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }
}
