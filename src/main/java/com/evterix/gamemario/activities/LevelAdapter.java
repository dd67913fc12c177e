/*
 * Adapter for LevelActivity's level grid that turns each index of the activity's stars array into
 * an item_level cell with a padded number, a lock marker and up to three lit stars, reading stars
 * and maxLevel straight from the activity on each call.
 */
package com.evterix.gamemario.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.gamemario.R;

/**
 * One cell per entry in stars. Cells at or past maxLevel show the lock background with
 * the number and stars hidden.
 */
class LevelAdapter extends BaseAdapter {
	final LevelActivity activity;

	LevelAdapter(LevelActivity levelActivity) {
		activity = levelActivity;
	}

	public int getCount() { 
	    return activity.stars.length; 
	}

	public Object getItem(int position) { 
	    return new Integer(position);
	}

	public long getItemId(int position) { 
	    return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {  
		View levelItemView= convertView;
	    // Recycled cells keep their old state, so each branch below sets text, visibility and
	    // background every time.
	    if (levelItemView == null) { 
	        levelItemView = View.inflate(activity,
	        		R.layout.item_level,null);

	    }
	    // Relies on item_level's child order: child 0 is the number, child 1 the stars row, child
	    // 2 the lock text.
	    TextView textView=(TextView)((ViewGroup)levelItemView).getChildAt(0);
	    // Pads to two digits: position 0 shows "01", position 9 shows "10".
	    if(position<9){
	    	textView.setText("0"+(position+1));	    	
	    }else{
	    	textView.setText(position+1+"");
	    }
	     TextView  txtLock=(TextView)((ViewGroup)levelItemView).getChildAt(2);
	    // Positions 30 and up always show "?", whatever maxLevel says.
	    if(position<30){
	    	txtLock.setVisibility(View.INVISIBLE);
	    }else {
	    	txtLock.setVisibility(View.VISIBLE);
	    	txtLock.setText("?");
	    }
	    
	    LinearLayout starsLayout=(LinearLayout)((ViewGroup) levelItemView).getChildAt(1);
	    ImageView[] stars= new ImageView[]{
	    		(ImageView) starsLayout.getChildAt(0),
	    		(ImageView) starsLayout.getChildAt(1),
	    		(ImageView) starsLayout.getChildAt(2)
	    };
	    // For example, with maxLevel 4, positions 0 to 3 (levels 01 to 04) are open and position 4
	    // onward shows the lock.
	    if(position>=activity.maxLevel){
	    	// locked level
	    	textView.setVisibility(View.INVISIBLE);
	    	starsLayout.setVisibility(View.INVISIBLE);
	    	levelItemView.setBackgroundResource(R.drawable.level_lock);
	    }else{
		    textView.setVisibility(View.VISIBLE);
		    starsLayout.setVisibility(View.VISIBLE);
		    levelItemView.setBackgroundResource(R.drawable.level);
		    
		    
		    for (int k=0;k<stars.length;k++){
		    	// activity.stars[position] sets how many leading stars are lit; for example, 2 lights
		    	// stars 0 and 1.
		    	if(k<activity.stars[position]){
		    		stars[k].setImageResource(R.drawable.icon_star_on);
		    	}else{
		    		stars[k].setImageResource(R.drawable.icon_star_off);
		    	}
		    }
	    }
	    
	     
	    
	    return levelItemView;  
	}
}
