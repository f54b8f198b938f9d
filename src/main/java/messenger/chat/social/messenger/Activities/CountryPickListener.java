package messenger.chat.social.messenger.Activities;

import android.view.View;
import android.widget.Toast;

import com.mukesh.countrypicker.c_2;
import com.mukesh.countrypicker.k;

class CountryPickListener implements k {

    final NewMainActivity activity;

    CountryPickListener(NewMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a(c_2 country) {

        String oldCountryCode = activity.getCountryCode();
        String newCountryCode = country.a();

        if (newCountryCode.equalsIgnoreCase("in")) {
            //Maybe India.
            activity.pageCount = 2;
            activity.tabLayout.setVisibility(View.VISIBLE);
            if (activity.pagerAdapter != null) {
                activity.pagerAdapter.notifyDataSetChanged();
            }
        } else {
            activity.pageCount = 1;
            activity.tabLayout.setVisibility(View.GONE);
            if (activity.pagerAdapter != null) {
                activity.pagerAdapter.notifyDataSetChanged();
            }
        }
        activity.saveCountry(newCountryCode, country.c(), false);
        Toast.makeText(activity.getApplicationContext(), "Country changed.", Toast.LENGTH_LONG).show();

        if (!oldCountryCode.equals(newCountryCode)) {
            activity.homeFragment.onCountryChanging();
            activity.loadStores();
            activity.homeFragment.onCountryChanged();
        }
    }
}
