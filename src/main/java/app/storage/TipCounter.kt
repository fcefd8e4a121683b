package app.storage

import androidx.annotation.VisibleForTesting
import billing4.BillingController
import app.remoteconfig.AnimationConfig

/**
 * Объект контролирует количество подсказок по всему приложению.
 */
object TipCounter {

    /**
     * Возвращает количество бесплатных подсказок в приложении
     */
    @VisibleForTesting
    var freeTipCount: Int
        get() = AppPrefs.getInt(key = "free_tip_count",
                                defaultValue = AnimationConfig.freeTips)
        /**
         * Only this object writes the count; callers use addFreeTips and consumeFreeTip.
         */
        private set(newValue) {
            AppPrefs.putInt(key = "free_tip_count", value = newValue)
        }

    @VisibleForTesting
    var payedTipCount: Int
        get() = AppPrefs.getInt(key = "payed_tip_count", defaultValue = 0)
        private set(newValue) {
            AppPrefs.putInt(key = "payed_tip_count", value = newValue)
        }

    val totalTipCount: Int
        get() {
            // Premium reports Int.MAX_VALUE so callers comparing against zero always see tips
            // available without anything being counted.
            if (BillingController.isPremium()) {
                return Int.MAX_VALUE
            }

            // Plain Int addition; if the stored counts were near Int.MAX_VALUE this sum could wrap
            // to a negative.
            return freeTipCount + payedTipCount
        }

    fun isGpidUnlocked(id: String): Boolean {
        return AppPrefs.getBoolean("gpid_$id", false)
    }

    fun markGpidUnlocked(id: String) {
        AppPrefs.putBoolean("gpid_$id", true)
    }

    /**
     * Начисляет платные подсказки.
     *
     * @return Новое значение
     */
    fun addPayedTips(count: Int): Int {
        // count is not checked, so a negative count subtracts and can leave a negative stored
        // value.
        val newCount = payedTipCount + count
        payedTipCount = newCount
        return newCount
    }

    /**
     * Уменьшает количество платных подсказок на 1 и возвращает true.
     * Если подсказок нет - то возвращает false.
     */
    fun consumePayedTip(): Boolean {
        val tipCount = payedTipCount
        if (tipCount > 0) {
            payedTipCount = tipCount - 1
            return true
        }

        return false
    }

    /**
     * Уменьшает количество бесплатных подсказок на 1 и возвращает true.
     * Если подсказок нет - то возвращает false.
     */
    fun consumeFreeTip(): Boolean {
        val tipCount = freeTipCount
        if (tipCount > 0) {
            freeTipCount = tipCount - 1
            return true
        }

        return false
    }

    fun consumeFreeTipIfNeeded() {
        // премиум всегда имеет подсказки
        if (BillingController.isPremium()) {
            return
        }

        // Skips spending when nothing is left, so neither counter drops below zero here.
        if (totalTipCount <= 0) {
            return
        }

        // Paid tips are spent first; a free tip is used only when no paid tip remains, e.g. paid
        // 0, free 2 leaves free 1.
        if (!consumePayedTip()) {
            consumeFreeTip()
        }
    }

    /**
     * Начисляет бесплатные подсказки.
     *
     * @return Новое значение
     */
    fun addFreeTips(count: Int): Int {
        val newCount = freeTipCount + count
        freeTipCount = newCount
        return newCount
    }

}
