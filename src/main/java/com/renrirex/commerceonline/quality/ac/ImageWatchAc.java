/*
 * Displays a swipeable gallery of image addresses received under the "imageList" Intent extra,
 * with a row of indicator dots below it. findViews first pulls the list and removes duplicates
 * from it. It then builds one dot per remaining image, with the first dot focused, and attaches a
 * pager adapter over the same list. When a page is selected, the dot at that index is
 * re-highlighted, so tips and imgIdArray must stay the same length. Images are loaded through the
 * shared ImageLoader instance.
 */
package com.renrirex.commerceonline.quality.ac;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageWatchAc extends BaseNaviBarActivity implements ViewPager.OnPageChangeListener {

  LinearLayout linearLayout;
  ViewPager viewPager;

  /**
   * Replaced by the Intent's list in getIntentData; both the pager and the dots are sized from it.
   */
  private ArrayList<String> imgIdArray = new ArrayList<>();
  //图片滚动
  private ImageView[] mImageViews;
  /**
   * Indicator dots, one per image, with index i matching pager page i.
   */
  private ImageView[] tips;
  private ImageView imageView;


  @Override public boolean onlyTitle() {
    return false;
  }

  @Override public boolean onlyLeftNaviButton() {
    return true;
  }

  @Override public void setLeftButton(TextView tv) {
    tv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
  }

  @Override public void setRightButton(TextView tv) {

  }

  @Override protected void getParentParas() {

  }

  @Override protected boolean setWindowOrientation() {
    return false;
  }

  @Override public String getWinTitle() {
    return "查看附件";
  }

  @Override protected int getLayoutId() {
    return R.layout.ac_image_watch;
  }

  @Override protected void findViews() {
    ButterKnife.bind(this);
    // Must run before the dots are created, since the dot count comes from the list after
    // duplicates are removed.
    getIntentData();
    //创建底部指示标
    tips = new ImageView[imgIdArray.size()];
    for (int i = 0; i < tips.length; i++) {
      ImageView tipView = new ImageView(this);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      // Margins of 5 on the left and right keep neighbouring dots apart.
      params.setMargins(5, 0, 5, 0);
      tipView.setLayoutParams(params);
      tips[i] = tipView;
      // Only dot 0 starts focused, matching the pager's first page.
      if (i == 0) {
        tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
      } else {
        tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
      }
      linearLayout.addView(tipView);
    }
    viewPager.setAdapter(new MyAdapter(imgIdArray));
    // Registers this activity so that page changes repaint the dots.
    viewPager.setOnPageChangeListener(this);
  }


  private void getIntentData() {
    if (getIntent() != null) {
      imgIdArray = getIntent().getStringArrayListExtra("imageList");
      // 删除重复图片
      for (int i = 0; i < imgIdArray.size() - 1; i++) {
        for (int j = imgIdArray.size() - 1; j > i; j--) {
          if (imgIdArray.get(j).equals(imgIdArray.get(i))) {
            imgIdArray.remove(j);
          }
        }
      }
      LogUtil.showLargeLog("图片附件=" + imgIdArray);
    }
  }

  @Override protected void initViewDataMgr() {

  }

  @Override protected void getShowData() {

  }

  @Override protected void setViews() {

  }

  @Override protected void setViewsShow() {

  }

  @Override protected void saveLog() {

  }


  @Override public void onPageScrollStateChanged(int position) {

  }

  @Override public void onPageSelected(int position) {
    //点缀效果
    setImageBackground(position);
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {

  }

  /**
   * 设置选中的tip的背景
   */
  private void setImageBackground(int selectItems) {
    // Repaints every dot: the one at selectItems is focused and all others unfocused. An index
    // outside 0..length-1 leaves every dot unfocused.
    for (int i = 0; i < tips.length; i++) {
      if (i == selectItems) {
        tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
      } else {
        tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
      }
    }
  }

  /**
   * Page count comes from ids. Each page is a new ImageView created when the pager asks for it and
   * removed when the pager discards it.
   */
  public class MyAdapter extends PagerAdapter {
    private ArrayList<String> ids = new ArrayList<>();

    public MyAdapter(ArrayList<String> ids) {
      this.ids = ids;
    }

    @Override public int getCount() {
      return ids.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // The page key is the ImageView itself, so identity comparison matches each view to its key.
      return view == object;
    }

    /**
     * Removes the same view that instantiateItem added and returned.
     */
    @Override public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }

    @Override public Object instantiateItem(View container, int position) {
      ImageView imageView = new ImageView(ImageWatchAc.this);
      // Reads by position from the activity's imgIdArray, the same list passed in as ids from
      // findViews.
      ImageLoader.getInstance().displayImage(imgIdArray.get(position), imageView);
      ((ViewPager) container).addView(imageView, 0);
      // The returned view is the key later checked by isViewFromObject and passed to destroyItem.
      return imageView;
    }
  }
}
