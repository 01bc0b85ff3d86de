package com.game.mrr.gui_helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;

/**
 * Адаптер фрагментов
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
	// Диспечер фрагментов
    private FragmentManager fragmentManager;
    // Классы, используемые в качестве фрагментов, по позициям
    private HashMap<Integer, Class<?>> fragmentClasses;
    // Уже созданные фрагменты по позициям
    private HashMap<Integer, Fragment> fragments;
    // Объект обратного вызова, передаваемый фрагментам
    private FragmentCallback callback;
    
    /**
     * Конструктор адаптера
     * @param fm - диспечер фрагментов
     * @param fragmentClasses - структура, хранящая классы фрагментов по их позициям
     */
    public FragmentTabAdapter(FragmentManager fm, HashMap<Integer, Class<?>> fragmentClasses, FragmentCallback callback) {
        super(fm);
        
        this.fragmentManager = fm;
        this.fragmentClasses = fragmentClasses;
        this.fragments = new HashMap<Integer, Fragment>(this.fragmentClasses.size());
        this.callback = callback;
    }
 
    /**
     * The page count equals the number of registered classes, so keys are expected to run from 0
     * to size-1.
     */
    @Override
    public int getCount() {
        return fragmentClasses.size();
    } 
 
    /**
     * Возвращает экземпляр фрагмента по его классу
     * Возвращаемым фрагментом является экземпляр подкласса BaseFragment
     */
    @Override
    public Fragment getItem(int position) { 
        // Each position is created once and cached, so later calls return the same instance.
        if (!fragments.containsKey(position)) {
            try { 
                // The class needs a public no-argument constructor and must extend BaseFragment;
                // otherwise the exception is caught.
                BaseFragment fragmentTab = (BaseFragment) Class.forName(fragmentClasses.get(position).getName()).newInstance();
                fragmentTab.setCallback(callback);
                fragments.put(position, fragmentTab);
            } catch(Exception ex) {
                ex.printStackTrace();
                // Nothing is cached on failure, so the next call for this position tries again.
                return null;
            }
        }
        return fragments.get(position);
    }
}
