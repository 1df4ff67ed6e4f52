/*
 * Factory of explicit Intents: every static method builds a new Intent aimed at one activity class
 * and returns it without starting anything. The passed context is used only for its package name.
 * No extras, flags or actions are set, so callers attach whatever data the target reads and then
 * call startActivity or startActivityForResult themselves. The class keeps no state, so the
 * methods can be called in any order. Each target must be declared in the manifest, or starting
 * the Intent throws ActivityNotFoundException.
 */
package com.valvirix.hdb.app.constants;

import android.content.Context;
import android.content.Intent;

import com.valvirix.hdb.app.MainActivity;
import com.valvirix.hdb.app.MyFunction.ActionActivity;
import com.valvirix.hdb.app.MyFunction.MyBaskActivity;
import com.valvirix.hdb.app.MyFunction.PKOrderActivity;
import com.valvirix.hdb.app.MyFunction.PKOrderResultActivity;
import com.valvirix.hdb.app.activity.InnerWebActivity;
import com.valvirix.hdb.app.activity.LoginActivity;
import com.valvirix.hdb.app.activity.SlideActivity;
import com.valvirix.hdb.app.activity.bask.BaskCommentActivity;
import com.valvirix.hdb.app.activity.bask.BaskDetailsActivity;
import com.valvirix.hdb.app.activity.bask.BaskListActivity;
import com.valvirix.hdb.app.activity.home.ClassifyActivity;
import com.valvirix.hdb.app.activity.home.ClassifyListActivity;
import com.valvirix.hdb.app.activity.home.MessageCentreActivity;
import com.valvirix.hdb.app.activity.home.NewRedEnvelopeActivity;
import com.valvirix.hdb.app.activity.home.QuestionActivity;
import com.valvirix.hdb.app.activity.home.RecruitApprenticeActivity;
import com.valvirix.hdb.app.activity.home.SearchActivity;
import com.valvirix.hdb.app.activity.home.SearchResultListActivity;
import com.valvirix.hdb.app.activity.order.OrderActivity;
import com.valvirix.hdb.app.activity.order.OrderResultActivity;
import com.valvirix.hdb.app.activity.shop.BeforeActivity;
import com.valvirix.hdb.app.activity.shop.CountActivity;
import com.valvirix.hdb.app.activity.shop.PKCountActivity;
import com.valvirix.hdb.app.activity.shop.PKShopDetailsActivity;
import com.valvirix.hdb.app.activity.shop.ShopDetailsActivity;
import com.valvirix.hdb.app.activity.user.AddWishActivity;
import com.valvirix.hdb.app.activity.user.AddressManagerActivity;
import com.valvirix.hdb.app.activity.user.AddressManagerInfoActivity;
import com.valvirix.hdb.app.activity.user.ChooseAddressActivity;
import com.valvirix.hdb.app.activity.user.ExchangeRedPaketActivity;
import com.valvirix.hdb.app.activity.user.FindPwd1Activity;
import com.valvirix.hdb.app.activity.user.FindPwd2Activity;
import com.valvirix.hdb.app.activity.user.FindPwd3Activity;
import com.valvirix.hdb.app.activity.user.GeneralizeActivity;
import com.valvirix.hdb.app.activity.user.GeneralizeShareActivity;
import com.valvirix.hdb.app.activity.user.GiveSuggestionActivity;
import com.valvirix.hdb.app.activity.user.IndianaDetailsActivity;
import com.valvirix.hdb.app.activity.user.IndianaNumberActivity;
import com.valvirix.hdb.app.activity.user.IndianaRecordActivity;
import com.valvirix.hdb.app.activity.user.ModifyNickNameActivity;
import com.valvirix.hdb.app.activity.user.ModifyPhoneNumberActivity;
import com.valvirix.hdb.app.activity.user.MyBaskListActivity;
import com.valvirix.hdb.app.activity.user.MyExchaneActivity;
import com.valvirix.hdb.app.activity.user.MyIncomeActivity;
import com.valvirix.hdb.app.activity.user.MyRedPacketActivity;
import com.valvirix.hdb.app.activity.user.MyScoreActivity;
import com.valvirix.hdb.app.activity.user.MyVipActivity;
import com.valvirix.hdb.app.activity.user.MyZbActivity;
import com.valvirix.hdb.app.activity.user.PersonalInfoActivity;
import com.valvirix.hdb.app.activity.user.RechargeActivity;
import com.valvirix.hdb.app.activity.user.RechargeRecordActivity;
import com.valvirix.hdb.app.activity.user.RegActivity;
import com.valvirix.hdb.app.activity.user.RegPhoneActivity;
import com.valvirix.hdb.app.activity.user.ScoreExchangActivity;
import com.valvirix.hdb.app.activity.user.SetItemActivity;
import com.valvirix.hdb.app.activity.user.SubmitBaskActivity;
import com.valvirix.hdb.app.activity.user.UserCenterActivity;
import com.valvirix.hdb.app.activity.user.WinningDetailActivity;
import com.valvirix.hdb.app.activity.user.WinningInfoGameActivity;
import com.valvirix.hdb.app.activity.user.WinningInfoMobileActivity;
import com.valvirix.hdb.app.activity.user.WinningRecordActivity;
import com.valvirix.hdb.app.activity.user.WishListActivity;
import com.valvirix.hdb.app.widget.scrollimgiew.ScrollImgActivity;

/**
 * 所有的Intent集合
 */
public class AppIntent {

    /**
     * Sets no flags, so starting it from a non-Activity context such as the application context
     * needs FLAG_ACTIVITY_NEW_TASK added first, or startActivity throws.
     */
    public static Intent getMainActivity(Context context) {
        // The two-argument constructor sets the explicit component from the context's package and
        // the given class; the action stays null.
        return new Intent(context, MainActivity.class);
    }

    /**
     * Only the context's package name is read when the component is built, so a null context
     * throws here rather than at start time.
     */
    public static Intent getSlideActivity(Context context) {
        return new Intent(context, SlideActivity.class);
    }

    /**
     * Any clearing of the back stack around login is up to the caller's flags; this Intent carries
     * none.
     */
    public static Intent getLoginActivity(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Separate from getSearchResultListActivity; each method returns its own Intent.
     */
    public static Intent getSearchActivity(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * No query is attached; anything the result list reads must be put in as an extra by the
     * caller before starting.
     */
    public static Intent getSearchResultListActivity(Context context) {
        return new Intent(context, SearchResultListActivity.class);
    }

    public static Intent getClassifyActivity(Context context) {
        return new Intent(context, ClassifyActivity.class);
    }

    /**
     * Nothing here identifies which list to show; the caller supplies that as an extra if the
     * screen reads one.
     */
    public static Intent getClassifyListActivity(Context context) {
        return new Intent(context, ClassifyListActivity.class);
    }

    public static Intent getBaskListActivity(Context context) {
        return new Intent(context, BaskListActivity.class);
    }

    /**
     * The record to show is not set here; a details screen gets its key only from extras the
     * caller adds.
     */
    public static Intent getBaskDetailsActivity(Context context) {
        return new Intent(context, BaskDetailsActivity.class);
    }

    public static Intent getSetItemActivity(Context context) {
        return new Intent(context, SetItemActivity.class);
    }

    public static Intent getPersonalInfoActivity(Context context) {
        return new Intent(context, PersonalInfoActivity.class);
    }

    public static Intent getQuestionActivity(Context context) {
        return new Intent(context, QuestionActivity.class);
    }

    /**
     * Same pattern as the other details screens: the item is identified only by extras the caller
     * puts on this Intent.
     */
    public static Intent getShopDetailsActivity(Context context) {
        return new Intent(context, ShopDetailsActivity.class);
    }

    /**
     * No URL or title is set, so the web screen has nothing to load unless the caller adds it.
     */
    public static Intent getInnerWebActivity(Context context) {
        return new Intent(context, InnerWebActivity.class);
    }

    public static Intent getModifyNickNameActivity(Context context) {
        return new Intent(context, ModifyNickNameActivity.class);
    }

    public static Intent getModifyPhoneNumberActivity(Context context) {
        return new Intent(context, ModifyPhoneNumberActivity.class);
    }

    public static Intent getAddressManagerActivity(Context context) {
        return new Intent(context, AddressManagerActivity.class);
    }

    /**
     * Whether this screen edits an existing address or adds one is not decided here; only
     * caller-added extras can tell it.
     */
    public static Intent getAddressManagerInfoActivity(Context context) {
        return new Intent(context, AddressManagerInfoActivity.class);
    }

    public static Intent getRegPhoneActivity(Context context) {
        return new Intent(context, RegPhoneActivity.class);
    }

    public static Intent getRegActivity(Context context) {
        return new Intent(context, RegActivity.class);
    }

    /**
     * FindPwd1, FindPwd2 and FindPwd3 get three independent factories; nothing here links them, so
     * moving from one screen to another is left to whoever starts them.
     */
    public static Intent getFindPwd1Activity(Context context) {
        return new Intent(context, FindPwd1Activity.class);
    }

    public static Intent getFindPwd2Activity(Context context) {
        return new Intent(context, FindPwd2Activity.class);
    }

    public static Intent getFindPwd3Activity(Context context) {
        return new Intent(context, FindPwd3Activity.class);
    }

    /**
     * getPKCountActivity below targets a different class, PKCountActivity; picking the right one
     * is up to the caller.
     */
    public static Intent getCountActivity(Context context) {
        return new Intent(context, CountActivity.class);
    }

    public static Intent getPKCountActivity(Context context) {
        return new Intent(context, PKCountActivity.class);
    }

    public static Intent getIndianaRecordActivity(Context context) {
        return new Intent(context, IndianaRecordActivity.class);
    }

    public static Intent getMyBaskListActivity(Context context) {
        return new Intent(context, MyBaskListActivity.class);
    }

    public static Intent getBeforeActivity(Context context) {
        return new Intent(context, BeforeActivity.class);
    }

    public static Intent getMyRedPacketActivity(Context context) {
        return new Intent(context, MyRedPacketActivity.class);
    }

    public static Intent getExchangeRedPaketActivity(Context context) {
        return new Intent(context, ExchangeRedPaketActivity.class);
    }

    /**
     * Recharge and its record list are separate screens; a caller going from one to the other
     * builds each Intent itself.
     */
    public static Intent getRechargeRecordActivity(Context context) {
        return new Intent(context, RechargeRecordActivity.class);
    }

    public static Intent getRechargeActivity(Context context) {
        return new Intent(context, RechargeActivity.class);
    }

    /**
     * Targets OrderActivity in the order package; the PK variant below uses a class from the
     * MyFunction package instead.
     */
    public static Intent getOrderActivity(Context context) {
        return new Intent(context, OrderActivity.class);
    }

    /**
     * Paired with getPKOrderResultActivity; both PK order screens are imported from the MyFunction
     * package.
     */
    public static Intent getPKOrderActivity(Context context) {
        return new Intent(context, PKOrderActivity.class);
    }

    public static Intent getGeneralizeActivity(Context context) {
        return new Intent(context, GeneralizeActivity.class);
    }

    public static Intent getWinningRecordActivity(Context context) {
        return new Intent(context, WinningRecordActivity.class);
    }

    /**
     * Each call yields a fresh Intent, so extras one caller adds for a record never show up for
     * another caller.
     */
    public static Intent getIndianaDetailsActivity(Context context) {
        return new Intent(context, IndianaDetailsActivity.class);
    }

    public static Intent getIndianaNumberActivity(Context context) {
        return new Intent(context, IndianaNumberActivity.class);
    }

    /**
     * Result screens receive nothing from this method; any outcome they display arrives through
     * extras the caller sets.
     */
    public static Intent getOrderResultActivity(Context context) {
        return new Intent(context, OrderResultActivity.class);
    }

    public static Intent getPKOrderResultActivity(Context context) {
        return new Intent(context, PKOrderResultActivity.class);
    }

    public static Intent getWinningDetailActivity(Context context) {
        return new Intent(context, WinningDetailActivity.class);
    }

    public static Intent getUserCenterActivity(Context context) {
        return new Intent(context, UserCenterActivity.class);
    }

    public static Intent getGeneralizeShareActivity(Context context) {
        return new Intent(context, GeneralizeShareActivity.class);
    }

    public static Intent getMyIncomeActivity(Context context) {
        return new Intent(context, MyIncomeActivity.class);
    }

    public static Intent getScoreExchangActivity(Context context) {
        return new Intent(context, ScoreExchangActivity.class);
    }

    public static Intent getMyExchaneActivity(Context context) {
        return new Intent(context, MyExchaneActivity.class);
    }

    public static Intent getMyVipActivity(Context context) {
        return new Intent(context, MyVipActivity.class);
    }

    public static Intent getSubmitBaskActivity(Context context) {
        return new Intent(context, SubmitBaskActivity.class);
    }

    /**
     * Works the same for startActivity and startActivityForResult; any request code is given at
     * start time and is not stored in the Intent.
     */
    public static Intent getChooseAddressActivity(Context context) {
        return new Intent(context, ChooseAddressActivity.class);
    }

    public static Intent getBaskCommentActivity(Context context) {
        return new Intent(context, BaskCommentActivity.class);
    }

    public static Intent getRecruitApprenticeActivity(Context context) {
        return new Intent(context, RecruitApprenticeActivity.class);
    }

    public static Intent getMyScoreActivity(Context context) {
        return new Intent(context, MyScoreActivity.class);
    }

    public static Intent getNewRedEnvelopeActivity(Context context) {
        return new Intent(context, NewRedEnvelopeActivity.class);
    }

    /**
     * Although it lives under the widget package, ScrollImgActivity is started like the other
     * targets here, by explicit component.
     */
    public static Intent getScrollImgActivity(Context context) {
        return new Intent(context, ScrollImgActivity.class);
    }

    public static Intent getGiveSuggestionActivity(Context context) {
        return new Intent(context, GiveSuggestionActivity.class);
    }

    public static Intent getWishListActivity(Context context) {
        return new Intent(context, WishListActivity.class);
    }

    public static Intent getAddWishActivity(Context context) {
        return new Intent(context, AddWishActivity.class);
    }

    /**
     * Mobile and game winning-info screens have separate factories; choosing between them happens
     * in the caller, not here.
     */
    public static Intent getWinningInfoMobileActivity(Context context){
        return new Intent(context,WinningInfoMobileActivity.class);
    }

    public static Intent getWinningInfoGameActivity(Context context){
        return new Intent(context,WinningInfoGameActivity.class);
    }


    public static Intent getMessageCentreActivity(Context context){
        return new Intent(context,MessageCentreActivity.class);
    }

    /**
     * Targets MyZbActivity from the user package; the returned Intent holds only that component.
     */
    public static Intent getZhiBoActivity(Context context){
        return new Intent(context,MyZbActivity.class);
    }

    /**
     * ActionActivity, like MyBaskActivity and the PK order screens, is imported from the
     * MyFunction package.
     */
    public static Intent getActionActivity(Context context) {
        return new Intent(context, ActionActivity.class);
    }

    /**
     * Targets MyBaskActivity, a different class from the ones built by getBaskListActivity and
     * getMyBaskListActivity.
     */
    public static Intent getBaskActivity(Context context) {
        return new Intent(context, MyBaskActivity.class);
    }

    /**
     * Targets PKShopDetailsActivity; the item shown there is not attached here, so the caller adds
     * it as an extra before starting.
     */
    public static Intent getPKShopDescActivity(Context context) {
        return new Intent(context, PKShopDetailsActivity.class);
    }
}
