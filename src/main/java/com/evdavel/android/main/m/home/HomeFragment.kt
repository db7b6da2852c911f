/*
 * Shows a home screen that first loads brands into a top navigation bar and then loads the CMS
 * floors for one brand into a RecyclerView. Control runs as a chain: initView calls getBands, and
 * getBrands fills the bar, takes the first brand's cmsCode and requests CMS. getCms stores the
 * floors and requests SKUs for each goods2 floor that has products, and the floors reach the
 * adapter through requestUI. The shared state is cmsRequest, whose code is changed by brand
 * selection, and floors, which SKU results fill by index. Pull-to-refresh, menu clicks and the
 * login-status event all send a new CMS request with the current code.
 */
package com.evdavel.android.main.m.home

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdavel.android.R
import com.evdavel.android.databinding.FragmentHomeBinding
import com.evdavel.android.login.task_login.Action
import com.evdavel.android.main.m.home.bean.CmsRequest
import com.evdavel.android.main.m.home.bean.SKURequest
import com.evdavel.android.main.m.home.cms.CmptLocalType
import com.evdavel.android.main.m.home.cms.HomeCmsAdapter
import com.evdavel.android.main.m.home.cms.top.TopNavView
import com.evdavel.android.shopping.utils.NetworkDetector
import com.evdavel.android.view.recycler.SpacesItemDecoration
import com.solrito.commons.base.BaseFragment
import com.solrito.commons.base.eventBus.EventT
import com.solrito.commons.basebean.BaseRespose
import com.solrito.commons.bean.Brand
import com.solrito.commons.bean.Floors
import com.solrito.commons.bean.FloorsData
import com.solrito.commons.bean.Products
import com.solrito.commons.bean.SKUItems
import com.solrito.commons.commonutils.DisplayUtil
import com.solrito.commons.commonutils.ToastUtils

class HomeFragment : BaseFragment<HomePresenter,HomeModel>(),HomeContract.View,Action{

    override fun getLayoutView(
        inflater: LayoutInflater,
        container: ViewGroup
    ):View{
        // The binding is stored for every later method, so this must run before initView or any
        // callback touches mbinding.
        mbinding = FragmentHomeBinding.inflate(layoutInflater)
        return mbinding.root
    }

    override fun initPresenter(){
        mPresenter.setVM(this,mModel)
    }

    private lateinit var mbinding:FragmentHomeBinding

    /**
     * One shared request object is reused for every getCms call. Because it is nullable, the code
     * writes use ?. and are skipped if it is ever null.
     */
    private var cmsRequest:CmsRequest ? = CmsRequest()

    /**
     * Holds the floors from the last successful CMS response. SKU items are written into it by
     * position, and requestUI hands it to the adapter.
     */
    private var floors:List<Floors>?=null

    private val mAdapter: HomeCmsAdapter by lazy { HomeCmsAdapter() }

    override fun initView() {
        mbinding.mRecyclerView.run{
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(SpacesItemDecoration(DisplayUtil.dip2px(6F)))
            adapter = mAdapter
        }

        mbinding.srlLayout.run{
            // Only pull-to-refresh is used, so finishLoadMore calls are just cleanup.
            setEnableLoadMore(false)
            setOnRefreshListener {
                // A state of 0 skips the request and stops the spinner at once with a toast.
                if (NetworkDetector.getNetworkState(this@HomeFragment.activity) != 0){
                    this@HomeFragment.requestDatafromBrands()
                }else{
                    ToastUtils.showToast(getString(R.string.refresh_data_fail_check_network))
                    it.finishLoadMore()
                    it.finishRefresh()
                }
            }
        }


        mbinding.tnvTop.run{
            mOnMenuItemClickListener = ( object : TopNavView.OnMenuItemClickListener{
                override fun onMenuItemClick(index:Int, menuItem:Brand?) {
                    // A null menuItem sets the code to null before reloading.
                    cmsRequest?.code = menuItem?.cmsCode
                    this@HomeFragment.requestDatafromBrands()
                }
            })
        }

        mPresenter.getBands()
    }

    private fun requestDatafromBrands() {
        mPresenter.getCms(cmsRequest)
    }

    override fun receiveEvent(event: EventT<*>?) {
        super.receiveEvent(event)
        event ?: return
        // Floors are refetched after a login-status change so the shown content matches the new
        // session.
        if (event.code == "update_login_status"){
            requestDatafromBrands()
        }
    }

    override fun showErrorTip(msg: String?) {
        mbinding.srlLayout.run{
            finishLoadMore()
            finishRefresh()
            // Stops both spinners and re-enables refresh so the user can pull again after an
            // error.
            setEnableRefresh(true)
        }
        ToastUtils.showToast(msg)
    }

    override fun tipExitUser(msg: String?) {
    }

    override fun getBrands(data: BaseRespose<ArrayList<Brand>>?) {
        // Only a non-empty brand list with status "000000" does anything. Otherwise no CMS request
        // is made and the nav stays empty.
        if (data!=null&&data.data != null&&"000000" == data.status&&data.data != null&& data.data.isNotEmpty()){
            mbinding.tnvTop.setData(data.data)
            cmsRequest?.code = data.data[0].cmsCode
            requestDatafromBrands()
        }
    }

    override fun getCms(data: BaseRespose<FloorsData>?) {
        // On failure or empty floors, the old floors and adapter contents stay and only the
        // refresh state ends.
        if (data!=null&&data.data != null&&"000000" == data.status&&data.data.floors != null&& data.data.floors!!.isNotEmpty()){
            floors = data.data.floors

            if (!TextUtils.isEmpty(data.data.background)){
                // parseColor throws on an unrecognised colour string, and the catch leaves the old
                // background in place.
                try {
                    mbinding.mRecyclerView.setBackgroundColor(Color.parseColor(data.data.background))
                } catch (e: Exception) {
                }
            }


            // If no SKU request was sent, the list is shown here; otherwise getSKUs shows it.
            var skuRequested = false
            floors?.forEach {
                if (it.type == CmptLocalType.goods2 && it.products != null && it.products!!.isNotEmpty()){
                    skuRequested = true
                    // The floor's index goes with the request so getSKUs can attach items. For
                    // example, floors [banner, goods2, goods2] send two requests with positions 1
                    // and 2, and requestUI runs after each response.
                    mPresenter.getSKUs(SKURequest().apply { skus = getAllSKUId(it.products!!) },floors!!.indexOf(it))
                }
            }

            if (!skuRequested){
                requestUI()
            }
        }else{
            mbinding.srlLayout.run{
                finishLoadMore()
                finishRefresh()
                setEnableRefresh(true)
            }
        }
    }

    private fun getAllSKUId(products: List<Products>): List<String> {
        val items = ArrayList<String>()
        // Keeps product order and duplicates.
        products.forEach { items.add(it.code.toString()) }
        return items
    }

    override fun getSKUs(data: BaseRespose<SKUItems>?,position:Int) {
        if (data!=null&&data.data != null&&"000000" == data.status){
            if (data.data.items != null&& data.data.items!!.isNotEmpty()){
                // Only a non-empty item list replaces the floor's items.
                floors?.get(position)?.items = data.data.items
            }
            requestUI()
        }else{
            // A failed SKU lookup still shows the floors, just without new items.
            requestUI()
        }
    }

    private fun requestUI() {
        mbinding.srlLayout.let{
            it.finishLoadMore()
            it.finishRefresh()
            it.setEnableRefresh(true)

            // The whole list is resubmitted, so this runs once per SKU response.
            mAdapter.setList(floors)

        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun call(type: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()

        mbinding.srlLayout.let{
            it.finishLoadMore()
            it.finishRefresh()
            it.setEnableRefresh(true)
        }
    }

}
