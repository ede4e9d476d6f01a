package syrodor.util;

import java.util.Vector;

/**
 * Sorts Vectors of Strings in ascending order, ignoring case, using
 * a quicksort.
 */
public final class CaseInsensitiveSorter {

	/**
	 * Sort the given Vector in ascending order.<p>
	 * @param data the Vector to sort in ascending order.
	 */
	public final static void sort(Vector data) {
	  sort(data,0,data.size()-1);
	}

	/**
	 * This method sorts the elements from an array between i and k inclusive.
	 */
	public final static void sort (Vector data, int i, int k) {
	  int j;
	  if (i<k) {
	    j = partition(data,i,k);
	    sort(data,i,j);
	    sort(data,j+1,k);
	  }
	}

	/**
	 * Method to partition the elements from the given array between i and k inclusive
	 * around a pivot element.<p>
	 * @param data the array to partially sort
	 * @param i the start index
	 * @param k the end index
	 */
	private final static int partition(Vector data, int i, int k) {
	  Object temp;
	  String pivotValue;
	  String compareValue;
           // choose the pivot index and clamp it to the range
	  int index;
	 		double tmp = i + Math.random() * (k-i+1);  
	 		tmp -=  0.5;
	 		tmp = Math.round(tmp);
	 		index = (int)tmp;
	 		if(index < i) index = i;
	 		if(index > k) index = k;
	  temp = data.elementAt(index);

	  // Swap the partitioning element into the first entry of the range
	  data.setElementAt(data.elementAt(i),index);
	  data.setElementAt(temp,i);

	  // Determine the partitioning element's value
	  pivotValue = ((String)data.elementAt(i)).toLowerCase();

	  // Starting at the ends of the range, compare other values to the pivotValue
	  // and swap as appropriate to get them partitioned
	  index = i - 1;
	  int x = k + 1;

	  // Main indexing loop
	  while(true) {
	    do {
	      // Move the right index down until an element of value <= pivotValue is
	      // found
	      x = x - 1;
	      compareValue = ((String)data.elementAt(x)).toLowerCase();
	    } while(!(compareValue.compareTo(pivotValue) <= 0));

	 	// Use a do until here so that execution always goes through
	 	// the loop at least once
	    do {
	      // Move the loop index up until an element of value >= pivotValue is found
	      index = index + 1;
	      compareValue = ((String)data.elementAt(index)).toLowerCase();
	    } while(!(compareValue.compareTo(pivotValue) >= 0));

	 	// If the two indices have not crossed then swap these two elements
	    if(index < x) {   // If index is still > x, then we're done
	      temp = data.elementAt(x);
	      data.setElementAt(data.elementAt(index),x);
	      data.setElementAt(temp,index);
	    } else {
	      return x;
	    }
	  }
	}
}
