/*
 * Pages the emoji set across a ViewPager, giving each supplied page view a grid filled with one
 * slice of the expressions plus a delete key. setExpressions and setItemsPerPage must be called
 * before pages are built, and the number of page views must fit the list size. Taps on a grid are
 * routed to the listener as either a delete or an emoji pick.
 */
package com.ixvivel.im_sdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixvivel.im_sdk.domain.NoNoEmojicon;
import com.ixvivel.im_sdk.widget.emojicon.NoNoEmojiconPagerView;
import com.quanotor.partner.R;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPagerAdapter extends PagerAdapter{

	private List<View> pageViews;

	private List<NoNoEmojicon> expressions;

	private NoNoEmojiconPagerView.EmojiconPagerListener listener;

	private Context context;

	/**
	 * Slice size for every page except the last, which takes whatever remains.
	 */
	private int itemsPerPage;

	
	public ExpressionPagerAdapter(Context context, List<View> pageViews) {
      this.pageViews=pageViews;
      this.context=context;
	}
	
	public void setItemsPerPage(int itemsPerPage) {
	       this.itemsPerPage = itemsPerPage; 
	}
	
	public void setExpressions(List<NoNoEmojicon> expressions) {
		this.expressions = expressions; 
	}
	
	public void setListener(NoNoEmojiconPagerView.EmojiconPagerListener listener) {
		this.listener = listener; 
	}
	
	  @Override
	    public int getCount() {
	        // The page count comes from the supplied views, not from the number of emojis.
	        return pageViews.size();
	    }

	  @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }
	  
	  @Override
	    public Object instantiateItem(ViewGroup container, int position) {
		  View pageViewContainer = pageViews.get(position);
	      GridView gv = (GridView) pageViewContainer.findViewById(R.id.gv_expression);
	        final ExpressionAdapter emojiconAdapter;
	        List<NoNoEmojicon> emojis = new ArrayList<NoNoEmojicon>();
	        // Example: with 50 emojis, 20 per page and 3 page views, the pages get items 0–19,
	        // 20–39 and 40–49. If a page other than the last ends past the list size, subList
	        // throws IndexOutOfBoundsException.
	        if(position != getCount() - 1) {
	        	emojis.addAll(expressions.subList(position * itemsPerPage, (position + 1) * itemsPerPage));
	        } else {
	        	emojis.addAll(expressions.subList(position * itemsPerPage, expressions.size()));
	        }
	       
	        // trailing delete key on every page
	        NoNoEmojicon emojicon = new NoNoEmojicon();
	        emojicon.setText("em_delete_delete_expression");
	        emojis.add(emojicon);
	        // Each instantiation builds a fresh adapter and click listener for the page's grid;
	        // the overridden getView never uses the resource id argument.
	        emojiconAdapter = new ExpressionAdapter(context, 1, emojis);
		        gv.setAdapter(emojiconAdapter);
		        gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		        {

		        	@Override
		        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        		NoNoEmojicon item = emojiconAdapter.getItem(position);
		        		if(listener != null) {
		        			String emText = item.getText();
		        			// The sentinel text decides between delete and emoji pick; taps are
		        			// ignored while the listener is null.
		        			if(emText != null && emText.equals("em_delete_delete_expression")) {
								listener.onDeleteClick();
		        			} else {
		        				listener.onEmojiconClick(item);
		        			}
		        		}
		        	}
		        
		        });
		    // The same stored view is added and returned, matching the identity check in
		    // isViewFromObject, and destroyItem removes it so it can be added again later.
		    container.addView(pageViews.get(position));
		    return pageViews.get(position);
	    }
	  
	  @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView(pageViews.get(position));
	    }
	  
	  
}
