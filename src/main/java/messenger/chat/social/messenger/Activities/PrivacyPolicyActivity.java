/*
 * Fetches the privacy policy as HTML through NewsApi and renders it into termsTextView1, using a
 * snackbar for progress, errors and retry. onCreate calls setupToolbar before loadContent because
 * setupToolbar also binds coordinatorLayout and the text views that the snackbar and the response
 * handler need. After starting the load it records a view event with CleverTap and, if Fabric is
 * initialized, with Answers. The snackbar field holds the one snackbar on screen, so every new
 * message first dismisses the old one.
 */
package messenger.chat.social.messenger.Activities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.clevertap.android.sdk.CleverTapAPI;

import io.fabric.sdk.android.Fabric;

import messenger.chat.social.messenger.Models2.PrivacyPolicy;
import messenger.chat.social.messenger.network.ApiClient;
import messenger.chat.social.messenger.network.NewsApi;
import messenger.chat.social.messenger.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    CoordinatorLayout coordinatorLayout;
    TextView termsTextView0, termsTextView1;
    Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        setupToolbar();

        loadContent();

        try {
            // Any exception from CleverTap is swallowed, so an analytics problem cannot stop the
            // screen from opening.
            CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(this);
            cleverTapDefaultInstance.pushEvent("Terms & Conditions Viewed");
        } catch (Exception ignored) {

        }

        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Terms & Conditions Viewed"));
        }

    }

    /**
     * Besides the toolbar, binds the views used later; it must run before loadContent.
     */
    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hides the title text while keeping the home and up arrow.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        termsTextView0 = (TextView) findViewById(R.id.terms_textview0);
        termsTextView1 = (TextView) findViewById(R.id.terms_textview1);


    }

    /**
     * Dismisses any visible snackbar, then shows a new one on coordinatorLayout. actionText and
     * actionClick are used only when action is true, so they may be null otherwise.
     */
    public void showSnackbar(CharSequence message, int length, boolean action, CharSequence actionText, View.OnClickListener actionClick) {

        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        snackbar = Snackbar.make(coordinatorLayout, message, length);
        // Sets the action text color to the primary color, whether or not an action is added.
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        if (action) {
            snackbar.setAction(actionText, actionClick);
        }

        snackbar.show();
    }
    public void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    public void loadContent() {

        // This indefinite message stays until a successful response dismisses it or an error
        // snackbar replaces it.
        showSnackbar("Please wait, getting content...", Snackbar.LENGTH_INDEFINITE, false, null, null);

        // A new service is created from ApiClient.getClient() on each load, including retries.
        NewsApi apiService = ApiClient.getClient().create(NewsApi.class);

        Call<PrivacyPolicy> call = apiService.fetchPrivacyPolicy();

        call.enqueue(new Callback<PrivacyPolicy>() {
            @Override
            public void onResponse(Call<PrivacyPolicy> call, Response<PrivacyPolicy> response) {


                // Any exception here, including a null result from response.body() or null content,
                // shows the same retry message as a network failure.
                try{
                    // Dismissing happens before setText. If setText throws, the catch below still
                    // shows the retry snackbar.
                    dismissSnackbar();
                    termsTextView1.setText(toSpanned(response.body().content));
                } catch (Exception e){
                    // RETRY calls loadContent again, which shows the wait message and sends a
                    // fresh request.
                    showSnackbar("No Internet Connection!", Snackbar.LENGTH_INDEFINITE, true, "RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadContent();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<PrivacyPolicy> call, Throwable t) {

                // A network failure shows the same indefinite retry message as a bad response.
                showSnackbar("No Internet Connection!", Snackbar.LENGTH_INDEFINITE, true, "RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadContent();
                    }
                });

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home or up arrow, goes back; returning true marks it
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * On API 24 and up, the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used. Older
     * versions use the one-argument form, which parses in the same legacy mode.
     */
    private Spanned toSpanned(String s) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(s);

        }
    }
}
