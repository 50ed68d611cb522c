/*
 * Shows images full screen, either as one zoomable image or as a swipeable pager of chat media.
 * onCreate reads the intent extras and picks the mode. When "singleView" is "yes", it loads one
 * path into the zoom view with Glide. Otherwise it hides the single-image layout, parses a JSON
 * string of message entries into Item objects and opens the pager at the requested index. The
 * pager adapter is built in both modes and gets an empty list in single-image mode, and the
 * toolbar's navigation icon closes the screen.
 */
package com.torvino.view

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import adapters.FullImagePagerAdapter
import app.chat.util.ChatUtils
import com.torvino.R
import com.torvino.model.Item
import com.torvino.utils.ZoomImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.MaterialToolbar
import contacts.ContactNameResolver
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FullImageActivity : BaseActivity() {

    private lateinit var toolbar: MaterialToolbar
    private lateinit var imageView: ZoomImageView
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: FullImagePagerAdapter
    private lateinit var singleDisplayLayout: ConstraintLayout
    private var jsonArray: JSONArray? = null
    private var jsonObject: JSONObject? = null
    /**
     * Pager index to open; stays 0 in single-image mode, and getInt also gives 0 when
     * "setSelection" is absent.
     */
    private var selectedPosition: Int = 0
    private val fileType: String = "Doc"
    /**
     * List handed to the pager adapter; it must be filled before the adapter is created at the end
     * of onCreate.
     */
    private lateinit var items: ArrayList<Item>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullimage)
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener { onNavigationClicked() }
        viewPager = findViewById(R.id.pager)
        imageView = findViewById(R.id.imgDisplay)
        singleDisplayLayout = findViewById(R.id.singleDisplayLayout)
        jsonArray = JSONArray()
        items =  ArrayList()
        val intent = intent
        val bundle = intent.extras
        if (!bundle!!.isEmpty) {
            try {
                // Any other value, including a missing key (null), selects pager mode.
                val singleview = bundle.getString("singleView") == "yes"
                if (!singleview) {
                    singleDisplayLayout.visibility = View.GONE
                    items.clear()
                    selectedPosition = bundle.getInt("setSelection")
                    val data = bundle.getString("jsonObject")
                    // Expects an object whose "jsonArray" holds objects with the string keys
                    // messageId, type, messageValue, sskValue and threadId.
                    jsonObject = JSONObject(data)
                    val jsonArray = jsonObject!!.getJSONArray("jsonArray")
                    for (index in 0 until jsonArray.length()) {
                        val item = Item()
                        // Shadows the field of the same name; this is the entry at the current
                        // index.
                        val jsonObject = jsonArray.getJSONObject(index)
                        // getString throws JSONException for a missing key, which ends the loop in
                        // the catch below. Only entries parsed before the bad one stay, so a bad
                        // third entry leaves two pages.
                        item.messageId = jsonObject.getString("messageId")
                        item.type = jsonObject.getString("type")
                        item.messageValue = jsonObject.getString("messageValue")
                        item.sskValue = jsonObject.getString("sskValue")
                        item.threadId = jsonObject.getString("threadId")
                        items.add(item)
                    }
                } else {
                    singleDisplayLayout.visibility = View.VISIBLE
                    // The profiles hand the photo's stored name under "profilePhoto" instead.
                    bundle.getString("profilePhoto")?.let { bundle.putString("mediaPath", ChatUtils.imagePath + ContactNameResolver.resolve(it)) }
                    Glide.with(this)
                        .load(bundle.getString("mediaPath"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                }

            } catch (e: JSONException) {
            }
        }
        // Built after parsing so the adapter sees the filled list.
        adapter = FullImagePagerAdapter(this, items)
        viewPager.adapter = adapter
        viewPager.setCurrentItem(selectedPosition, true)
    }

    private fun onNavigationClicked() {
        finish()
    }
}
