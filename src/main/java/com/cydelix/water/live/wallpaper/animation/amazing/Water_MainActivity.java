/*
 * Hosts the main screen: six tab views drive a ViewPager, and the pager's page changes drive the
 * tabs' selected state, so tapping a tab and swiping stay in step. The tab listeners and the first
 * highlight are set at once, but the adapter is attached only when MyApp.requestConsent calls
 * setupPages back. tabIds fixes both the tab order and the page count.
 */
package com.cydelix.water.live.wallpaper.animation.amazing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Launcher: six tabs over a pager with the popular, category, live, anime, double and favourite
 * pages. The pages are set up once the consent step has finished.
 */
public class Water_MainActivity extends AppCompatActivity {
    private final int[] tabIds = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5, R.id.tab6};
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_tabs_activity_main);
        viewPager = findViewById(R.id.viewPager);
        for (int i = 0; i < tabIds.length; i++) {
            // Copied to a final local because the lambda cannot capture the changing loop index;
            // tab i moves the pager to page i.
            final int page = i;
            findViewById(tabIds[i]).setOnClickListener(v -> viewPager.setCurrentItem(page));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
        MyApp.requestConsent(this, this::setupPages);
    }

    private void setupPages() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and the
        // other created pages are held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new Water_Fragment_Popular();
                    case 1: return new Water_Fragment_Cat();
                    case 2: return new Water_Fragment_LiveWallpaper();
                    case 3: return new Water_Anime_Fragment_LiveWallpaper();
                    case 4: return new Fragment_Double();
                    // Every position past 4 lands here, so a tab added to tabIds without a new
                    // case would show another favourites page.
                    default: return new Water_Fragment_Favourite();
                }
            }

            @Override
            public int getCount() {
                return tabIds.length;
            }
        });
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == position);
        }
    }
}
