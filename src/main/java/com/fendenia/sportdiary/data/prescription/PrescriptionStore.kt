/*
 * Persists recovery prescriptions as one JSON array under a single MMKV key, newest first and
 * capped at 40 entries. Each read deserializes the whole list with Gson and fills null fields with
 * defaults. Each write re-serializes the whole list. Updates follow a read, copy, save pattern:
 * find by id, copy with changed fields, then save, which moves the entry to the front. Derived
 * values such as total minutes and relief percentage come from RecoveryPrescriptionEngine.
 */
package com.fendenia.sportdiary.data.prescription

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fendenia.sportdiary.data.yue.YueDate
import com.fendenia.sportdiary.util.MMKVStore
import java.lang.reflect.Type

object PrescriptionStore {
    private const val KEY = "feiyu_prescriptions_v1"
    private val gson = Gson()

    fun all(): List<RecoveryPrescription> {
        // A TypeToken is needed because the generic List element type is erased at runtime.
        val type: Type = object : TypeToken<List<RecoveryPrescription>>() {}.type
        // Gson 反序列化可能留下 null 字段，这里补默认值
        return gson.fromJson<List<RecoveryPrescription>>(MMKVStore.getString(KEY, "[]"), type)
            .orEmpty()
            .map { item ->
                item.copy(
                    targetRegions = item.targetRegions.orEmpty(),
                    equipment = item.equipment ?: EquipmentMode.BODYWEIGHT,
                    items = item.items.orEmpty(),
                    syncState = item.syncState ?: SyncState.LOCAL_ONLY
                )
            }
    }

    fun byId(id: String): RecoveryPrescription? = all().firstOrNull { it.id == id }

    /**
     * Because save puts the saved entry first, this returns the most recently saved prescription,
     * not necessarily the most recently created one.
     */
    fun latest(): RecoveryPrescription? = all().firstOrNull()

    fun save(prescription: RecoveryPrescription) {
        // The saved prescription goes first, and any older copy with the same id is dropped, so
        // ids stay unique. take(40) then discards the oldest entries beyond 40.
        val next = buildList {
            add(prescription)
            addAll(all().filterNot { it.id == prescription.id })
        }.take(40)
        MMKVStore.putString(KEY, gson.toJson(next))
    }

    fun updateItems(id: String, items: List<PrescriptionItem>): RecoveryPrescription? {
        val old = byId(id) ?: return null
        // Total minutes are recomputed from the new items so they match the new list.
        val updated = old.copy(items = items, totalMinutes = RecoveryPrescriptionEngine.estimateTotalMinutes(items))
        save(updated)
        return updated
    }

    fun delete(id: String) {
        val next = all().filterNot { it.id == id }
        MMKVStore.putString(KEY, gson.toJson(next))
    }

    fun clear() {
        MMKVStore.putString(KEY, "[]")
    }

    fun recordPostSessionRelief(id: String, postRegions: Map<String, Int>): RecoveryPrescription? {
        val old = byId(id) ?: return null
        // Post-session tightness is averaged using the stored target regions and compared with the
        // saved pre-session average to get the reduction.
        val post = RecoveryPrescriptionEngine.averageTightness(postRegions, old.targetRegions)
        val reduction = RecoveryPrescriptionEngine.calculateReliefReductionPercent(
            preAvg = old.preAvgTightness,
            postAvg = post
        )
        val updated = old.copy(
            postAvgTightness = post,
            reliefReductionPercent = reduction
        )
        save(updated)
        return updated
    }

    fun updateSyncReceipt(
        id: String,
        state: SyncState,
        receiptId: String?,
        syncTime: String?
    ): RecoveryPrescription? {
        val old = byId(id) ?: return null
        val updated = old.copy(
            syncState = state,
            syncReceiptId = receiptId,
            syncTime = syncTime
        )
        save(updated)
        return updated
    }

    fun weekCount(): Int {
        val weekStart = YueDate.weekStart()
        // This compares createdAt strings lexically, which follows date order only when both use
        // the same zero-padded format.
        return all().count { it.createdAt >= weekStart }
    }

    fun averageReliefReduction(): Int? {
        val values = all().mapNotNull { it.reliefReductionPercent }
        // Integer division truncates, so values 30 and 35 average to 32. The result is null when
        // no entry has a reduction recorded.
        return if (values.isEmpty()) null else values.sum() / values.size
    }
}
