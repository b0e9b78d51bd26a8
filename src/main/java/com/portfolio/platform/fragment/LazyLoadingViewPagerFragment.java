/*
 * Shows a horizontal pager of date-based child fragments as a sliding window of at most pageCount
 * pages. Subclasses supply the date arithmetic and the fragment for each date. initPages fills the
 * window so that it ends at baseDate, and setupViewPager attaches the adapter and the scroll
 * listeners. When scrolling goes idle near either end, handlePageChange calls loadPreviousPages or
 * loadNextPages. These add up to preloadCount pages and trim the opposite end, and they shift
 * currentPage so that it still points at the same fragment.
 */
package com.portfolio.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.chaps.connected.R;
import android.support.v4.app.FragmentManager;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.view.CustomRecyclerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class LazyLoadingViewPagerFragment extends Fragment implements CustomRecyclerViewPager.OnPageChangedListener {
  public static final String TAG = LazyLoadingViewPagerFragment.class.getSimpleName();
  public CustomRecyclerViewPager viewPager;

  /**
   * Holds the position before the latest page change. Comparing it with currentPage gives the
   * scroll direction.
   */
  public int scrollPosition;
  public int currentPage;
  public int pageCount = 10; // how many fragments will be created at once
  public boolean loading;
  public int preloadCount = 3; // load next/previous 3 pages once the user swipes to the last 3rd page
  public boolean smoothScroll = false;

  public ArrayList<Fragment> pages = new ArrayList<>();
  public Date baseDate = null;
  public View rootView;
  /**
   * Left at the next unused offset by loadPreviousPages. A value of -1 means no earlier page was
   * added.
   */
  public int loadOffset;

  public DateSelectionListener listener;

  public LinearLayoutManager layoutManager;

  private RecyclerView.OnScrollListener scrollListener;

  /**
   * The layout manager is created only once, but the adapter and both listeners are replaced on
   * every call. The old scroll listener is removed first so that idle events do not fire twice.
   * With createData set, the pager starts on the last page, which is the newest date.
   */
  public void setupViewPager(boolean createData) {
    viewPager.clearOnPageChangedListeners();
    if (layoutManager == null) {
      layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
      viewPager.setLayoutManager(layoutManager);
    }
    viewPager.setSinglePageFling(true);
    viewPager.setTriggerOffset(1.0f);
    viewPager.setFlingFactor(0.5f);
    viewPager.setAdapter(new PageAdapter(LazyLoadingViewPagerFragment.this.getChildFragmentManager()));
    viewPager.addOnPageChangedListener(this);
    if (scrollListener != null) {
      viewPager.removeOnScrollListener(scrollListener);
    }
    scrollListener = new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        onPageScrolled(newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    };
    viewPager.addOnScrollListener(scrollListener);
    if (createData) {
      currentPage = pages.isEmpty() ? 0 : pages.size() - 1;
      viewPager.scrollToPosition(currentPage);
    }
  }

  @Override
  public void onPageChanged(int prePosition, int curPosition) {
    scrollPosition = prePosition;
    currentPage = curPosition;
  }

  /**
   * With 10 pages and preloadCount 3, earlier pages load when scrolling backward ends at index 3
   * or lower. Later pages load when scrolling forward ends at index 6 or higher. Only the idle
   * state is acted on.
   */
  public void handlePageChange(int state, boolean smoothScroll) {
    this.smoothScroll = smoothScroll;
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      int pageSize = pages.size();
      if (pageSize == 0) {
        return;
      }
      boolean needToReloadPages = false;
      if (currentPage <= preloadCount && scrollPosition > currentPage) {
        // load previous pages
        if (!loadPreviousPages()) {
          if (smoothScroll) {
            viewPager.scrollToPosition(currentPage);
          }
          return;
        }
        // The loaders have already shifted currentPage, so this jump keeps the same fragment in
        // view after the list changes.
        viewPager.scrollToPosition(currentPage);
        needToReloadPages = true;
      } else if (currentPage >= pageSize - preloadCount - 1 && scrollPosition < currentPage) {
        // load next pages
        if (!loadNextPages()) {
          if (smoothScroll) {
            viewPager.scrollToPosition(currentPage);
          }
          return;
        }
        viewPager.scrollToPosition(currentPage);
        needToReloadPages = true;
      }
      if (needToReloadPages) {
        viewPager.getAdapter().notifyDataSetChanged();
      } else if (smoothScroll) {
        viewPager.scrollToPosition(currentPage);
      }
    }
  }

  public abstract Date shiftDate(Date base, int offset);

  public abstract void recordLoadTime(long startTime, int offset);

  public abstract Fragment createFragment(Date date);

  public abstract Date getLastPageDate();

  public abstract Date getFirstPageDate();

  public int getPreloadCount() {
    return preloadCount;
  }

  /**
   * Builds pageCount pages, with offsets running from -(pageCount-1) up to 0 from baseDate. With
   * pageCount 10 that is -9 through 0, oldest first. A null date skips that slot, which can leave
   * fewer pages.
   */
  public void initPages() {
    loading = true;
    pages.clear();
    if (baseDate == null) {
      baseDate = new Date();
    }
    int offset = -(pageCount - 1);
    for (int i = 0; i < pageCount; i++) {
      Date date = shiftDate(baseDate, offset);
      if (date != null) {
        pages.add(createFragment(date));
      }
      offset++;
    }
    loading = false;
  }

  /**
   * Refuses when the day after the last page is later than now, or when both that day and the last
   * date equal now. Otherwise it appends up to preloadCount pages and stops at the first date
   * after now.
   */
  public synchronized boolean loadNextPages() {
    int currentPageSize = pages.size();
    Date lastDate = getLastPageDate();
    Date today = new Date();
    Date nextDate = shiftDate(lastDate, 1);
    if (nextDate == null || (nextDate.after(today)) || (nextDate.equals(today) && lastDate.equals(today))) {
      MFLogger.d(TAG, "Reach to last page! RETURN");
      return false;
    }
    int page = currentPageSize - preloadCount;
    int offset = 1;
    boolean hasReachNextEdge = false;
    while (page < currentPageSize) {
      Date date = shiftDate(lastDate, offset);
      if (date == null || !date.before(today) && !date.equals(today)) {
        MFLogger.d(TAG, "Reach to last page! BREAK");
        hasReachNextEdge = true;
        break;
      }
      pages.add(createFragment(date));
      page++;
      offset++;
    }

    // Trims from the front. For example, 13 pages with pageCount 10 give a bias of 3, so indices 3
    // to 12 are kept and currentPage 8 becomes 5.
    int pageSize = pages.size();
    if (pageSize > pageCount) {
      int bias = pageSize - pageCount;
      List<Fragment> tempList = pages.subList(bias, pageSize);
      pages = new ArrayList<>(tempList);
      if (!hasReachNextEdge) {
        currentPage -= bias;
      }
    } else if (hasReachNextEdge) {
      currentPage = pageSize - 1;
    }
    return true;
  }

  /**
   * Inserts up to preloadCount pages before the first date, at offsets -1, -2 and -3. Each
   * insertion raises currentPage by one, so the page being viewed stays the same fragment.
   */
  public synchronized boolean loadPreviousPages() {
    Date firstDate = getFirstPageDate();
    long startTick = firstDate.getTime();
    recordLoadTime(startTick, 5);
    MFLogger.d(TAG, "page size = " + pages.size());
    loadOffset = -1;
    for (int page = preloadCount - 1; page >= 0; page--) {
      Date date = shiftDate(firstDate, loadOffset);
      if (date == null) {
        break;
      }
      pages.add(0, createFragment(date));
      currentPage++;
      loadOffset--;
    }

    // keep only the first pageCount pages
    if (pages.size() > pageCount) {
      List<Fragment> tempList = pages.subList(0, pageCount);
      pages = new ArrayList<>(tempList);
    }
    return loadOffset != -1;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Because setRetainInstance keeps this object alive, a later view creation reuses the cached
    // rootView and pages. It only rebinds views and resets the pager without rebuilding data.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_lazy_loading_view_pager, container, false);
      setRetainInstance(true);
      ButterKnife.bind(this, rootView);
      initPages();
      setupViewPager(true);

    } else {
      ButterKnife.bind(this, rootView);
      setupViewPager(false);
    }
    return rootView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
    if (viewPager != null) {
      viewPager.clearOnPageChangedListeners();
    }
    // Clears the support Fragment's private child-manager field by reflection, so the manager used
    // by the old adapter is not kept after detach. If the field name does not exist in the support
    // library in use, a RuntimeException is thrown.
    try {
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      childFragmentManager.setAccessible(true);
      childFragmentManager.set(this, null);
    } catch (NoSuchFieldException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    String pageSizeDebug = (pages == null) ? "null" : "" + pages.size();
    // Rebuilds everything when no pages exist. Otherwise it restores the position remembered in
    // currentPage.
    if (pages == null || pages.size() == 0) {
      MFLogger.d(TAG,
          "INSIDE " + TAG + ", onResume with child fragment pages:" + pageSizeDebug + ", app do re-create all child Fragments");
      pages = new ArrayList<>();
      initPages();
      setupViewPager(true);
    } else {
      viewPager.scrollToPosition(currentPage);
    }
  }

  public void onPageScrolled(int state) {
    handlePageChange(state, false);
  }

  public class PageAdapter extends FragmentStatePagerAdapter {


    public PageAdapter(FragmentManager supportFragmentManager) {
      super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position, Fragment.SavedState savedFragmentState) {
      return pages.get(position);
    }

    @Override
    public void onDestroyItem(int position, Fragment fragment) {

    }

    @Override
    public int getItemCount() {
      return pages.size();
    }
  }

  public interface DateSelectionListener {
    void onDateChanged(Date date, Bundle data);
  }

  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  public void setScrollPosition(int scrollPosition) {
    this.scrollPosition = scrollPosition;
  }
}
