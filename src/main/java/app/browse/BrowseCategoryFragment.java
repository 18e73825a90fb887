/*
 * Shows three category pages (countries, genres, languages) in a ViewPager2 with a TabLayout, plus
 * an options menu. onCreate turns the menu on, onCreateOptionsMenu inflates it, and
 * onOptionsItemSelected routes the chosen item: action_sort calls the application's shareApp,
 * action_search opens SearchStationActivity, and action_timer shows SleepTimerBottomSheet.
 * onViewCreated fills the fragments list that the inner CategoryPagerAdapter serves pages from,
 * then a TabLayoutMediator names each tab by its position.
 */
package app.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.SearchStationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Browse fragment with tabs for countries, genres and languages
 */
public class BrowseCategoryFragment extends Fragment {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Child pages in tab order, shared with CategoryPagerAdapter; the order must match the
     * position switch in onViewCreated (0 countries, 1 genre, 2 language).
     */
    private List<Fragment> fragments;



 @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.country_favorite_fragment_menu, menu);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_category, container, false);
    }

    @Override
     public boolean onOptionsItemSelected(MenuItem item) {
        // The item with id action_sort triggers shareApp; any exception it throws is printed and
        // swallowed.
        if (item.getItemId() == R.id.action_sort) {
            try {
                AppApplication.getInstance().shareApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(getActivity(), SearchStationActivity.class);
            startActivity(intent);
        }
        else if (item.getItemId() == R.id.action_timer) {
            SleepTimerBottomSheet bottomSheet = new SleepTimerBottomSheet();
            // Shown through the child fragment manager, so the sheet is owned by this fragment
            // rather than the activity.
            bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
        }
        // Every branch falls through to here, so the returned value is always the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Rebuilt on each view creation, so a recreated view gets new child fragment instances.
        fragments = new ArrayList<>();
        fragments.add(new CountriesFragment());
        fragments.add(new GenreFragment());
        fragments.add(new LanguageFragment());
        pagerAdapter = new CategoryPagerAdapter(this);
         viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(R.id.tab_layout);
        // Tabs are titled by position; a position other than 0, 1 or 2 would get no text.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                switch (position) {
                    case 0: {
                        tab.setText(getString(R.string.tab_countries));
                        break;
                    }
                    case 1: {
                        tab.setText(getString(R.string.tab_genre));
                        break;
                    }
                    case 2: {
                        tab.setText(getString(R.string.tab_language));
                        break;
                    }
                }
            }
        });
        // attach must follow setAdapter, because the mediator reads the adapter's item count to
        // create the tabs and fails with no adapter set.
        mediator.attach();
    }

    /**
     * Inner (non-static) so it can read the outer fragments list; createFragment returns the
     * prebuilt instance at that index, and getItemCount is the list size, three here.
     */
    public class CategoryPagerAdapter extends FragmentStateAdapter {

        public CategoryPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
