/*
 * Shows a shop page with four radio-button tabs and one image below them. The tab icons are shrunk
 * to 75% when the view is built. Checking a tab maps it to a slide category, fetches that
 * category's slides through SlideDao and loads the first picture asynchronously with ImageLoader.
 * The image view is then resized to a screen-derived width while keeping the picture's aspect
 * ratio. Listeners must be attached before the first tab is selected, so that the shop-info
 * content loads when the page appears.
 */
package com.zenridor.furnitureApp.homepage.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenridor.furnitureApp.R;
import com.zenridor.furnitureApp.base.BaseFragment;
import com.zenridor.furnitureApp.domain.Slide;
import com.zenridor.furnitureApp.homepage.dao.SlideDao;
import com.zenridor.furnitureApp.utils.AndroidUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ShopFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = ShopFragment.class.getSimpleName();
    RadioGroup header_check_group;
    RadioButton header_shop_info, header_contact_us;
    RadioButton header_shop_location, header_lastest_action;
    ImageView imageView;
    int im_width;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reports this fragment's TAG to the callbacks object held by BaseFragment as soon as it
        // is attached.
        mCallbacks.onFragmentAdded(TAG);
    }

    /**
     * Position of the checked tab, 0 to 3, in the order shop info, contact us, location, latest
     * action; written by onCheckedChanged.
     */
    int checkIndex = 0;
    float ratio = 0.75f;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header_check_group = (RadioGroup) view.findViewById(R.id.header_check_group);
        header_shop_info = (RadioButton) view.findViewById(R.id.header_shop_info);
        reSizeDrawable(header_shop_info, ratio);
        header_contact_us = (RadioButton) view.findViewById(R.id.header_contact_us);
        reSizeDrawable(header_contact_us, ratio);
        header_shop_location = (RadioButton) view.findViewById(R.id.header_shop_location);
        reSizeDrawable(header_shop_location, ratio);
        header_lastest_action = (RadioButton) view.findViewById(R.id.header_lastest_action);
        reSizeDrawable(header_lastest_action, ratio);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Width the image view is given once a picture loads: the display width in pixels minus
        // AndroidUtils.dip2px of 0 dip.
        im_width = (getActivity().getResources().getDisplayMetrics().widthPixels - AndroidUtils.dip2px(getActivity(), 0));
        addListener();
        header_check_group.requestFocus();
        // RadioGroup.check does nothing when the id is already checked, so clearing first
        // guarantees the next line fires onCheckedChanged and category 2 loads; the unchecking
        // this causes arrives with isChecked false and is ignored.
        header_check_group.clearCheck();
        header_check_group.check(header_shop_info.getId());

    }

    private void addListener() {
        header_shop_info.setOnCheckedChangeListener(this);
        header_contact_us.setOnCheckedChangeListener(this);
        header_shop_location.setOnCheckedChangeListener(this);
        header_lastest_action.setOnCheckedChangeListener(this);
    }


    /**
     * Scales the right and bottom edges of the top drawable's current bounds, e.g. bounds
     * 0,0,64,64 with ratio 0.75 become 0,0,48,48. The button must already have a top drawable, and
     * setCompoundDrawables keeps these bounds while clearing the other three slots.
     */
    private void reSizeDrawable(RadioButton button, float ratio) {
        Drawable drawableTop = button.getCompoundDrawables()[1];
        Rect bounds = drawableTop.getBounds();
        drawableTop.setBounds(bounds.left, bounds.top, ((int) (bounds.right * ratio)), (int) (bounds.bottom * ratio));
        button.setCompoundDrawables(null, drawableTop, null, null);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both the newly checked and the newly unchecked button report here, so acting only on the
        // checked one loads content once per switch.
        if (isChecked){//only work for checked view
            // Tab to category mapping: shop info 2, contact us 3, location 4, latest action 6.
            switch (buttonView.getId()){
                case R.id.header_shop_info:
                    checkIndex = 0;
                    showCheckContent(2);
                    break;
                case R.id.header_contact_us:
                    checkIndex = 1;
                    showCheckContent(3);
                    break;
                case R.id.header_shop_location:
                    checkIndex = 2;
                    showCheckContent(4);
                    break;
                case R.id.header_lastest_action:
                    checkIndex = 3;
                    showCheckContent(6);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Looks up the slides for the category id, passed as a string, and shows only the first one;
     * with no slides the image view is emptied instead.
     */
    private void showCheckContent(int cid) {
        List<Slide> slides = SlideDao.getSlideByCid("" + cid);
        if (slides != null && !slides.isEmpty()){

            ImageLoader.getInstance().displayImage(slides.get(0).getSlide_pic(), imageView, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (loadedImage.getWidth() > 0){
                        int width = loadedImage.getWidth();
                        int height = loadedImage.getHeight();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                        // Height scales by the same factor as width, and adding 0.0f forces float
                        // division, e.g. an 800x600 picture with im_width 1080 gives 600 * 1.35 =
                        // 810. The width check above keeps the divisor non-zero.
                        float temp_height = height * (im_width / (width + 0.0f));
                        int im_height = Math.round(temp_height);
                        params.width = im_width;
                        params.height = im_height;
                        imageView.setLayoutParams(params);
                    }
                }
            });
        }else{
            imageView.setImageBitmap(null);
        }
    }
}
