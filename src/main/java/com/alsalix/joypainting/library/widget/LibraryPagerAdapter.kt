/*
 * Gives a view pager one LibraryPaintListFragment per category. setupAdapter replaces the category
 * list and refreshes the pager, and getItem builds each fragment's arguments from the category at
 * that position. setPrimaryItem remembers the fragment now shown, so notifyHiddenChanged forwards
 * hidden changes to that fragment only.
 */
package com.alsalix.joypainting.library.widget

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.alsalix.joypainting.beans.CategoryBean
import app.paintlist.LibraryPaintListFragment

class LibraryPagerAdapter(fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var currentPage: Fragment? = null

    private val categoryList = mutableListOf<CategoryBean>()

    fun getCategory(position: Int): CategoryBean? {
        // Positions past the end return null: with 3 categories, position 3 gives null. A negative
        // position still throws.
        return if (position < categoryList.size) categoryList[position] else null
    }

    override fun getCount() = categoryList.size

    override fun getItem(position: Int): Fragment {
        val fragment = LibraryPaintListFragment()
        val bundle = Bundle()
        val categoryId = categoryList[position].category_id
        // A null category_id leaves the id key out of the bundle rather than storing null.
        if (categoryId != null) {
            bundle.putString("key_category_id", categoryId)
        }
        bundle.putInt("key_index", position)
        // The name comes from getPageTitle, so a null category name is stored as null.
        bundle.putString("key_category_name", getPageTitle(position)?.toString())
        fragment.arguments = bundle
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categoryList[position].name
    }

    fun notifyHiddenChanged(hidden: Boolean) {
        currentPage?.onHiddenChanged(hidden)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // Any object that is not a Fragment clears currentPage, so notifyHiddenChanged then does
        // nothing.
        currentPage = `object` as? Fragment
    }

    fun setupAdapter(list: List<CategoryBean>?) {
        // Clearing before adding means a null list leaves the pager empty.
        categoryList.clear()
        if (list != null) {
            categoryList.addAll(list)
        }
        notifyDataSetChanged()
    }
}
