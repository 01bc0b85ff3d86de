/*
 * Orders string arrays by their first element with case-sensitive String.compareTo; FishDatabase
 * uses it to sort fish rows by name.
 */
package com.game.mrr.util;

import java.util.Comparator;

class NameComparator implements Comparator<String []>{

      public int compare(String [] o1, String [] o2) {
          return compareNames(o1, o2);}
      
        public int compareNames(String [] n1, String [] n2) {
        return n1[0].compareTo(n2[0]);
      }
    }
