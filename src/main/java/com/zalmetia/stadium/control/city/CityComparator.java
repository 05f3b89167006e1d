/*
 * Orders CityItem objects by sort key, putting "@" keys first and keys equal to the
 * unit_fuhao_dalo string resource last.
 */
package com.zalmetia.stadium.control.city;

import android.content.Context;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.bean.CityItem;

import java.util.Comparator;

/**
 * @ClassName: CityComparator
 */
public class CityComparator implements Comparator<Object> {


	Context context;
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object object1, Object object2) {
		return compareItems((CityItem)object1, (CityItem)object2);
	}

	/**
	 * @param context
	 */
	public CityComparator(Context context){
		this.context=context;
	}
	/**
	 * Compare
	 * 
	 * @param lhs
	 * @param rhs
	 * @return "@"最前面  unit_fuhao_dalo对应的符号排在后面 其余按排序字母比较
	 */

	public int compareItems(CityItem lhs, CityItem rhs) {
		// A lhs key of "@" or a rhs key equal to that resource returns -1 at once. Otherwise a lhs
		// key equal to the resource or a rhs key of "@" returns 1. Only then does plain string
		// comparison apply. Example: ("B", "@") gives 1 and ("@", "B") gives -1.
		if(!lhs.getSortKey().equals("@") && !rhs.getSortKey().equals(context.getResources().getString(R.string.unit_fuhao_dalo))){
			if(!lhs.getSortKey().equals(context.getResources().getString(R.string.unit_fuhao_dalo)) && !rhs.getSortKey().equals("@")){
				return lhs.getSortKey().compareTo(rhs.getSortKey());
			}else{
				return 1;//	  该符号的永远在字母后面
			}
		}else{
			return -1;	//  @号的永远在前面
		}
	}
}
