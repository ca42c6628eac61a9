/*
 * Lets the user pick images from a list of URIs passed in the "img_list" extra. When the
 * SELECT_TYPE extra is 18 only one image can be picked; otherwise up to six can be picked.
 * MyAdapter fills the main grid and changes each ImageVO's index on tap, keeping choosedList in
 * step, while BitmapAdapter shows choosedList in the bottom strip. The top-right view sends the
 * chosen URIs to ImageBrowser, and whatever result comes back is passed on to this activity's
 * caller. onCreate must run initview before initData, because initData writes to the views that
 * initview looks up.
 */
package com.zendania.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendania.util.MediaChooserUtil;
import com.zendania.util.UriUtil;
import com.zendania.zenassist.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 选择图片（单张和多张）
 */
public class SelectImgGridViewActivity extends LxBaseActivity
{
	
	@InjectView(R.id.top_layout_right_view)
	private View topRightView;
	
	@InjectView(R.id.top_layout_left_view)
	private View topLeftView;
	
	private GridView selectGridView;
	
	private TextView selectedCount;
	
	private LinearLayout bottomGallary;
	
	private BitmapAdapter bitmapAdapter;
	
	private GridView gridviwe;
	private int selectType;
	private MyAdapter adapter;
	private ImageView backIv;
	private TextView titleTv;
	List<ImageVO> mImageList;
	/**
	 * Selected images in tap order. In multi-select mode each item's index is its position here
	 * plus one, because it is set to size+1 on add and shifted down on removal; the deselect code
	 * relies on this.
	 */
	ArrayList<ImageVO> choosedList = new ArrayList<ImageVO>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_img_gridview_layout);
		initview();
		initData();
		addListtner();
		
	}
	
	private void addListtner()
	{
		topLeftView.setOnClickListener(mClickListener);
		topRightView.setOnClickListener(mClickListener);
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.top_layout_left_view:
					finish();
					break;
				case R.id.top_layout_right_view:
				    // The browser opens only with at least one selection. The URIs are copied into
				    // a plain string list so they can be sent as an extra.
				    if (choosedList.size() > 0)
				    {
				        Intent intent = new Intent(SelectImgGridViewActivity.this,
				            ImageBrowser.class);
				        ArrayList<String> list = new ArrayList<String>();
				        for (ImageVO uri : choosedList)
				        {
				            list.add(uri.uri);
				        }
				        intent.putExtra("img_list", list);
				        intent.putExtra(MediaChooserUtil.SELECT_TYPE, selectType);
				        // onActivityResult does not check this request code, so any result that
				        // arrives is forwarded to the caller.
				        startActivityForResult(intent, 36);
				    }
				    else
				    {
				        toast("请选择图片");
				    }
					break;
				default:
					break;
			}
		}
	};
	
	private void initData()
	{
		
		// Defaults to -1 when the extra is missing, which behaves like multi-select because only
		// 18 selects single mode.
		selectType = getIntent().getIntExtra(MediaChooserUtil.SELECT_TYPE, -1);
		// 18 为单选模式，不显示底部已选栏
		if (selectType != 18)
		{
			bottomGallary.setVisibility(View.VISIBLE);
		}
		// Both adapters are created before any data exists. The bottom strip starts with an empty
		// list and only receives choosedList once the user picks something in multi-select mode.
		adapter = new MyAdapter();
		bitmapAdapter = new BitmapAdapter();
		selectGridView.setAdapter(bitmapAdapter);
		List<String> list = getIntent().getStringArrayListExtra(
		    "img_list");
		// list2MyList must run before setAdapterData, because it replaces mImageList with the list
		// object the main grid will then hold by reference.
		list2MyList(list);
		adapter.setAdapterData(mImageList);
		gridviwe.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Wraps each URI in an unselected ImageVO. mImageList is reassigned first, so a null or empty
	 * extra yields an empty, non-null list and a grid with zero cells.
	 */
	private void list2MyList(List<String> images)
	{
		mImageList = new ArrayList<SelectImgGridViewActivity.ImageVO>();
		if (null == images || images.size() == 0)
			return;
		for (String imageUri : images)
		{
			ImageVO uri = new ImageVO();
			uri.uri = imageUri;
			mImageList.add(uri);
		}
	}
	
	private void initview()
	{
	
		selectGridView = (GridView) findViewById(R.id.selectGridView);
		selectedCount = (TextView) findViewById(R.id.selected_count);
		bottomGallary = (LinearLayout) findViewById(R.id.bottomgallary);
		gridviwe = (GridView) findViewById(R.id.select_img_gridview);
		titleTv = (TextView) findViewById(R.id.whisper_mainactivity_top_center_tv);
		titleTv.setText(getString(R.string.picture_browse));
		TextView mRightTv = (TextView) findViewById(R.id.whisper_mainactivity_top_right_tv);
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(getString(R.string.label_next));
		
		backIv = (ImageView) findViewById(R.id.whisper_mainactivity_top_left_iv);
		
		backIv.setImageResource(R.drawable.lx_btn_back_normal);
		// With both flags false, image loading keeps running while the bottom strip is scrolled or
		// flung.
		boolean pauseOnScroll = false;
		boolean pauseOnFling = false;
		PauseOnScrollListener listener = new PauseOnScrollListener(
		    ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
		selectGridView.setOnScrollListener(listener);
	}
	
	/**
	 * Adapter for the main grid. It holds the same list object as mImageList, so a position here
	 * and the same position in mImageList name the same ImageVO; the single-select click handler
	 * relies on this.
	 */
	public class MyAdapter extends BaseAdapter
	{
		
		Bitmap bm = null;
		
		ContentResolver resolver = getContentResolver();
		
		List<ImageVO> imageVos = new ArrayList<SelectImgGridViewActivity.ImageVO>();
		
		public void setAdapterData(List<ImageVO> lists)
		{
			imageVos = lists;
		}
		
		@Override
		public int getCount()
		{
			return imageVos.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return imageVos.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			// ImageVO does not override hashCode, so the id is the object's identity hash.
			return imageVos.get(position).hashCode();
		}
		
		@Override
		public View getView(final int position, View converView,
		    final ViewGroup parent)
		{
			final ViewHolder viewHolder;
			if (converView == null)
			{
				viewHolder = new ViewHolder();
				converView = getLayoutInflater().inflate(
				    R.layout.select_img_gv_item_layout, null);
				viewHolder.imageView = (ImageView) converView
				    .findViewById(R.id.imageViewviewview);
				viewHolder.selectorImage = (ImageView) converView
				    .findViewById(R.id.selector);
				viewHolder.countTV = (TextView) converView
				    .findViewById(R.id.select_count);
				viewHolder.frameLayout = (RelativeLayout) converView
				    .findViewById(R.id.FrameLayout);
				converView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) converView.getTag();
			}
			
			// Captured as final so the click handler set below acts on the ImageVO for this
			// position. Each bind replaces the listener on a recycled view, so the handler follows
			// the current item.
			final ImageVO mImageVO = imageVos.get(position);
			String mImagePath = imageVos.get(position).uri;
			
			setImageView(viewHolder, mImagePath);
			
			// An index of 0 means unselected. Multi-select shows the 1-based order number in
			// countTV, while single-select shows only the selector mark.
			if (mImageVO.index != 0 && selectType != 18)
			{
				viewHolder.countTV.setText(mImageVO.index + "");
				viewHolder.countTV.setVisibility(View.VISIBLE);
				
			}
			else if (mImageVO.index != 0 && selectType == 18)
			{
				viewHolder.countTV.setVisibility(View.GONE);
				viewHolder.selectorImage.setVisibility(View.VISIBLE);
				
			}
			else
			{
				viewHolder.countTV.setVisibility(View.GONE);
				viewHolder.selectorImage.setVisibility(View.GONE);
				
			}
			
			if (selectType == 18)
			{
				final ViewHolder holder = viewHolder;
				converView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Single-select: while one image is chosen, tapping another unselected
						// image only shows a toast, so choosedList holds at most one entry. The
						// user must first tap the chosen image to clear it.
						if (mImageVO.index == 0)
						{
							
							if (choosedList.size() >= 1)
							{
								Toast
								    .makeText(
									    getApplicationContext(),
									    getString(R.string.more_one),
									    Toast.LENGTH_SHORT)
								    .show();
							}
							else
							{
								mImageVO.index = 1;
								choosedList.add(mImageList.get(position));
								adapter.notifyDataSetChanged();
								bitmapAdapter.notifyDataSetChanged();
							}
							
						}
						else
						{
							
							// Deselecting updates the holder's views directly and removes the
							// ImageVO by object, since ImageVO keeps the default equals.
							mImageVO.index = 0;
							holder.selectorImage.setVisibility(View.GONE);
							holder.frameLayout
							    .setBackgroundResource(R.drawable.tbitmapnormar);
							choosedList.remove(mImageList.get(position));
							holder.selectorImage.setVisibility(View.GONE);
						}
					}
				});
			}
			else
			{
				final ViewHolder holder = viewHolder;
				converView.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						
						// Multi-select deselect. Example: A, B and C are chosen with indexes 1, 2
						// and 3. Tapping A gives indexInChooes 0 and removes A, then B becomes 1
						// and C becomes 2, so each index stays one more than its list position.
						if (mImageVO.index != 0)
						{
							holder.selectorImage.setVisibility(View.GONE);
							holder.frameLayout
							    .setBackgroundResource(R.drawable.tbitmapnormar);
							int indexInChooes = mImageVO.index - 1;
							choosedList.remove(indexInChooes);
							for (int i = indexInChooes; i < choosedList.size(); i++)
							{
								choosedList.get(i).index = choosedList.get(i).index - 1;
							}
							mImageVO.index = 0;
							holder.selectorImage.setVisibility(View.GONE);
							holder.countTV.setVisibility(View.GONE);
							// The bottom strip is given choosedList itself, not a copy, so later
							// changes to it appear after the next notify.
							bitmapAdapter.setselectData(choosedList);
							bitmapAdapter.notifyDataSetChanged();
							adapter.notifyDataSetChanged();
							
							// The counter text is only updated in multi-select mode and shows the
							// count against the fixed limit of six.
							selectedCount.setText(choosedList.size()
							    + "/"
							    + "6");
						}
						else
						{
							// 未满6张时加入已选列表，并显示在底部
							if (choosedList.size() < 6)
							{
								// The index is the list size before adding plus one. For example,
								// picking an image when three are already chosen gives index 4.
								mImageVO.index = choosedList.size() + 1;
								choosedList.add(mImageVO);
								holder.frameLayout
								    .setBackgroundResource(R.drawable.tmoban);
								bitmapAdapter.setselectData(choosedList);
								bitmapAdapter.notifyDataSetChanged();
								adapter.notifyDataSetChanged();
								selectedCount.setText(choosedList.size()
								    + "/"
								    + "6");
							}
							else
							{
								Toast
								    .makeText(
									    getApplicationContext(),
									    getString(R.string.more_six),
									    Toast.LENGTH_SHORT)
								    .show();
							}
						}
						
					}
				});
			}
			return converView;
		}
		
		private void setImageView(ViewHolder viewHolder, String mImagePath)
		{
		    // The path is passed through UriUtil.CheckUri before loading.
		    // resetViewBeforeLoading(false) leaves the old bitmap in a recycled ImageView until
		    // the new one arrives, and a failed load shows small_default_pic.
		    String uri = UriUtil.CheckUri(mImagePath);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .showImageOnFail(R.drawable.small_default_pic).cacheInMemory(true)
		    .resetViewBeforeLoading(false).considerExifParams(true).build();
			ImageLoader.getInstance().displayImage(uri, viewHolder.imageView, options);
		}
		
		class ViewHolder
		{
			ImageView imageView;
			
			TextView countTV;
			
			ImageView selectorImage;
			
			RelativeLayout frameLayout;
		}
	}
	
	/**
	 * Adapter for the bottom strip of chosen images. It reads only ImageVO.uri and ignores index.
	 * getItem and getItemId return fixed values, so only getView carries data.
	 */
	public class BitmapAdapter extends BaseAdapter
	{
		
		ArrayList<ImageVO> list = new ArrayList<ImageVO>();
		
		public void setselectData(ArrayList<ImageVO> list)
		{
			this.list = list;
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		@Override
		public View getView(int position, View converView, ViewGroup parent)
		{
			ViewHolders viewHolder;
			if (converView == null)
			{
				viewHolder = new ViewHolders();
				converView = getLayoutInflater().inflate(
				    R.layout.look_bitmap_adapter,
				    null);
				viewHolder.imageView = (ImageView) converView
				    .findViewById(R.id.selected_Imageview);
				converView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolders) converView.getTag();
			}
			
			String myJpgPath = list.get(position).uri;
			String uri = UriUtil.CheckUri(myJpgPath);
			// Unlike the main grid, this one also shows a placeholder while the image loads.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.small_default_pic)
		    .showImageOnFail(R.drawable.small_default_pic).cacheInMemory(true)
		    .resetViewBeforeLoading(false).considerExifParams(true).build();
			ImageLoader.getInstance().displayImage(uri, viewHolder.imageView, options);
			return converView;
		}
		
		class ViewHolders
		{
			ImageView imageView;
		}
	}
	
	/**
	 * One candidate image. An index of 0 means unselected; otherwise it is the 1-based order of
	 * selection in multi-select mode, or 1 in single-select mode.
	 */
	public class ImageVO
	{
		String uri;
		
		int index = 0;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // The result code and data from ImageBrowser become this activity's own result, so the
	    // caller receives them unchanged. On any code other than RESULT_OK the picker stays open
	    // with that result already set.
	    setResult(resultCode, data);
	    if (resultCode == RESULT_OK)
	    {
	        finish();
	    }
	}
	
}
