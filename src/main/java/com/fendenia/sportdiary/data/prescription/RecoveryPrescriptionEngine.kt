/*
 * Builds a recovery prescription from a FatigueInput. It snaps the time budget to a fixed tier,
 * ranks the tight regions, and picks wake-up moves and then focus-release moves from one candidate
 * pool. It adds a breath cooldown item and scores region coverage and expected relief. The pool is
 * the catalog moves plus the equipment extras, built once on first use. Both stage picks share one
 * set of used move ids, so no move appears twice in a prescription. The averaging,
 * relief-reduction and duration helpers are also public and work without a prescription.
 */
package com.fendenia.sportdiary.data.prescription

import com.fendenia.sportdiary.data.yue.BreathCatalog
import com.fendenia.sportdiary.data.yue.BreathProtocol
import com.fendenia.sportdiary.data.yue.StretchCatalog
import com.fendenia.sportdiary.data.yue.StretchMove
import com.fendenia.sportdiary.data.yue.YueDate
import com.fendenia.sportdiary.data.yue.YueRegions
import java.util.UUID
import kotlin.math.roundToInt

object RecoveryPrescriptionEngine {

    /**
     * minEnergy is compared with the clamped energy level (1..5), so the default of 1 keeps a
     * candidate available at every energy.
     */
    internal data class MoveCandidate(
        val move: StretchMove,
        val stage: PrescriptionStage,
        val equipment: EquipmentMode,
        val minEnergy: Int = 1,
    )

    /** 器械类补充动作（弹力带、轻哑铃、瑜伽垫），附带阶段与最低能量要求 */
    private val extraMoves: List<MoveCandidate> = listOf(
        MoveCandidate(
            StretchMove("m_band_pull_apart", "弹力带肩后束拉开", "shoulder", 30, 1, "双手握带平举，肩胛向后夹紧缓慢还原"),
            PrescriptionStage.FOCUS_RELEASE, EquipmentMode.RESISTANCE_BAND, 2,
        ),
        MoveCandidate(
            StretchMove("m_band_neck_assist", "弹力带辅助颈肩沉降", "neck", 25, 2, "踩住弹力带轻拉同侧手，配合缓慢侧屈呼吸"),
            PrescriptionStage.FOCUS_RELEASE, EquipmentMode.RESISTANCE_BAND,
        ),
        MoveCandidate(
            StretchMove("m_band_ham_stretch", "弹力带仰卧腿后拉伸", "hamstring", 35, 2, "弹力带套脚掌，膝微屈缓慢拉近躯干"),
            PrescriptionStage.FOCUS_RELEASE, EquipmentMode.RESISTANCE_BAND,
        ),
        MoveCandidate(
            StretchMove("m_band_row_wake", "弹力带坐姿划船唤醒", "upper_back", 25, 1, "核心微收，肘向后带感受上背发力与放松"),
            PrescriptionStage.WAKEUP, EquipmentMode.RESISTANCE_BAND, 2,
        ),
        MoveCandidate(
            StretchMove("m_db_scap_shrug", "轻哑铃沉肩绕环", "shoulder", 25, 1, "双手持轻哑铃自然下垂，小幅度慢速绕肩"),
            PrescriptionStage.WAKEUP, EquipmentMode.LIGHT_DUMBBELL,
        ),
        MoveCandidate(
            StretchMove("m_db_romanian_hinge", "轻哑铃髋铰链轻训", "hamstring", 30, 1, "微屈膝，臀部后推保持背直感受腿后延展"),
            PrescriptionStage.FOCUS_RELEASE, EquipmentMode.LIGHT_DUMBBELL, 3,
        ),
        MoveCandidate(
            StretchMove("m_db_thoracic_reach", "轻哑铃胸椎侧展", "upper_back", 25, 2, "单手持轻哑铃向斜上方打开胸廓"),
            PrescriptionStage.FOCUS_RELEASE, EquipmentMode.LIGHT_DUMBBELL, 2,
        ),
        MoveCandidate(
            StretchMove("m_mat_thoracic_open", "瑜伽垫侧卧翻书", "upper_back", 35, 2, "双膝并拢侧卧，上侧手臂画半圆打开上背"),
            PrescriptionStage.FOCUS_RELEASE, EquipmentMode.YOGA_MAT,
        ),
        MoveCandidate(
            StretchMove("m_mat_pelvic_tilt", "瑜伽垫骨盆前后倾", "low_back", 25, 1, "仰卧屈膝，呼气腰贴垫面吸气微弓唤醒腰髋"),
            PrescriptionStage.WAKEUP, EquipmentMode.YOGA_MAT,
        ),
        MoveCandidate(
            StretchMove("m_mat_9090_hip", "瑜伽垫 90-90 髋旋转", "hip", 30, 2, "坐垫双膝呈 90 度左右轻柔切换"),
            PrescriptionStage.FOCUS_RELEASE, EquipmentMode.YOGA_MAT,
        ),
    )

    /**
     * Catalog moves come first and the extras after. Ties in the stable sorts below therefore
     * favour catalog moves. Ids outside both sets become FOCUS_RELEASE and BODYWEIGHT.
     */
    private val candidatePool: List<MoveCandidate> by lazy {
        val wakeIds = setOf("m_cat_cow", "m_wrist", "m_neck_lat", "m_side_bend")
        val yogaIds = setOf("m_thread", "m_child", "m_knee_chest", "m_pigeon", "m_figure4", "m_ham_seated")
        StretchCatalog.allMoves().map { move ->
            MoveCandidate(
                move = move,
                stage = if (move.id in wakeIds) PrescriptionStage.WAKEUP else PrescriptionStage.FOCUS_RELEASE,
                equipment = if (move.id in yogaIds) EquipmentMode.YOGA_MAT else EquipmentMode.BODYWEIGHT,
            )
        } + extraMoves
    }

    fun findMove(moveId: String?): StretchMove? {
        // The catalog is checked first, and the extras only when the catalog has no such id.
        if (moveId.isNullOrBlank()) return null
        return StretchCatalog.move(moveId) ?: extraMoves.firstOrNull { it.move.id == moveId }?.move
    }

    fun rankTargetRegions(regionTightness: Map<String, Int>): List<String> {
        // Tightness is clamped to 0..3 and zeros are dropped. Keys not in YueRegions.ALL are
        // ignored. Higher tightness ranks first, and ties keep the ALL order through the index, so
        // two regions at 3 come before a region at 1 in their ALL order. With nothing positive, it
        // falls back to neck then shoulder.
        val ranked = YueRegions.ALL.mapIndexed { index, region ->
            Triple(region, (regionTightness[region] ?: 0).coerceIn(0, 3), index)
        }.filter { it.second > 0 }
            .sortedWith(compareByDescending<Triple<String, Int, Int>> { it.second }.thenBy { it.third })
            .map { it.first }
        return if (ranked.isEmpty()) listOf("neck", "shoulder") else ranked
    }

    fun buildPrescription(
        input: FatigueInput,
        id: String = UUID.randomUUID().toString(),
        createdAt: String = YueDate.today(),
    ): RecoveryPrescription {
        val budget = normalizeDuration(input.availableMinutes)
        val energy = input.energyLevel.coerceIn(1, 5)
        val targetRegions = rankTargetRegions(input.regionTightness)
        val preAvg = averageTightness(input.regionTightness, targetRegions)

        // Total moves by budget. For example, budget 10 gives 5 moves: 1 wake-up
        // and 4 focus-release. Budget 5 gives 1 and 2. Budget 20 gives 2 and 7.
        val moveTarget = when (budget) { 5 -> 3; 10 -> 5; 15 -> 7; else -> 9 }
        // 时长越长唤醒动作越多，其余名额分给重点放松（至少 2 个）
        val wakeupSlots = if (budget >= 15) 2 else 1
        val stretchSlots = (moveTarget - wakeupSlots).coerceAtLeast(2)
        // 仅保留当前能量等级可做的动作
        val doablePool = candidatePool.filter { it.minEnergy <= energy }

        // Wake-up picks run first and claim ids, so the focus-release stage can only take moves
        // they left.
        val usedMoveIds = mutableSetOf<String>()

        val wakeupMoves = pickStageMoves(PrescriptionStage.WAKEUP, wakeupSlots, targetRegions, input.equipment, doablePool, usedMoveIds)
        val stretchMoves = pickStageMoves(PrescriptionStage.FOCUS_RELEASE, stretchSlots, targetRegions, input.equipment, doablePool, usedMoveIds)

        val items = mutableListOf<PrescriptionItem>()
        // Items get sequential ids, and the breath item takes the next number. An id "p" with 5
        // moves gives p_1..p_5 and p_6.
        var order = 1
        wakeupMoves.forEach { cand -> items += toItem(id = "${id}_$order", stage = PrescriptionStage.WAKEUP, cand = cand, energy = energy); order++ }
        stretchMoves.forEach { cand -> items += toItem(id = "${id}_$order", stage = PrescriptionStage.FOCUS_RELEASE, cand = cand, energy = energy); order++ }

        val breathProtocol = selectBreathProtocol(input.regionTightness, energy)
        // 短时长处方呼吸轮数减半（至少 2 轮）
        val rounds = if (budget >= 15) breathProtocol.defaultRounds else (breathProtocol.defaultRounds / 2).coerceAtLeast(2)
        items += PrescriptionItem(
            id = "${id}_$order",
            stage = PrescriptionStage.BREATH_COOLDOWN,
            moveId = breathProtocol.id,
            name = "${breathProtocol.title}（${rounds} 轮）",
            region = "breath",
            holdSec = rounds * BreathCatalog.roundSeconds(breathProtocol),
            sides = 1,
            cue = "${breathProtocol.subtitle}，缓慢降心率收尾",
            equipment = EquipmentMode.BODYWEIGHT,
        )

        val selectedMoves = wakeupMoves + stretchMoves
        val coveredRegions = selectedMoves.map { it.move.region }.toSet()
        // Coverage counts raw values above zero on ALL regions, so a clamp does not apply. With 3
        // hot regions and 2 covered, 66.67 rounds to 67.
        val hotRegions = YueRegions.ALL.filter { (input.regionTightness[it] ?: 0) > 0 }
        val targetCoverage = if (hotRegions.isEmpty()) {
            100
        } else {
            (hotRegions.count { it in coveredRegions } * 100.0 / hotRegions.size).roundToInt().coerceIn(0, 100)
        }
        // For example, coverage 67, budget 10 and a matching equipment give 30.15 + 24 + 10 =
        // 64.15, which becomes 64. The lowest raw score, 0 + 16 + 4 = 20, is raised to 25.
        val durationEffect = when (budget) { 5 -> 16; 10 -> 24; 15 -> 30; else -> 34 }
        // Asking for BODYWEIGHT always scores the full 10, whatever was picked.
        val equipmentFit = if (selectedMoves.any { it.equipment == input.equipment } || input.equipment == EquipmentMode.BODYWEIGHT) 10 else 4
        val expectedRelief = (targetCoverage * 0.45 + durationEffect + equipmentFit).roundToInt().coerceIn(25, 92)

        val primaryLabels = targetRegions.take(2).joinToString("·") { YueRegions.label(it) }
        val estimatedMinutes = estimateTotalMinutes(items)
        return RecoveryPrescription(
            id = id,
            title = "$primaryLabels · ${input.equipment.label} ${estimatedMinutes}分钟处方",
            targetRegions = targetRegions,
            totalMinutes = estimatedMinutes,
            equipment = input.equipment,
            energyLevel = energy,
            coveragePercent = targetCoverage,
            estimatedReliefPercent = expectedRelief,
            preAvgTightness = preAvg,
            items = items,
            breathProtocolId = breathProtocol.id,
            createdAt = createdAt,
        )
    }

    /**
     * Averages only the positive clamped values over the given regions. If none are positive, it
     * averages the positive values of the whole map. The result is rounded to two decimals, so 3,
     * 2, 2 gives 2.33.
     */
    fun averageTightness(regions: Map<String, Int>, targetRegions: List<String> = YueRegions.ALL): Double {
        val values = targetRegions.map { (regions[it] ?: 0).coerceIn(0, 3) }
        val positive = values.filter { it > 0 }
        if (positive.isEmpty()) {
            val all = regions.values.map { it.coerceIn(0, 3) }.filter { it > 0 }
            if (all.isEmpty()) return 0.0
            return (all.sum().toDouble() / all.size * 100).roundToInt() / 100.0
        }
        return (positive.sum().toDouble() / positive.size * 100).roundToInt() / 100.0
    }

    fun calculateReliefReductionPercent(preAvg: Double, postAvg: Double): Int {
        // A non-positive baseline returns 0, which avoids dividing by zero. A rise in tension
        // clamps to 0, and a drop from 2.5 to 1.0 gives 60.
        if (preAvg <= 0.0) return 0
        return ((preAvg - postAvg) / preAvg * 100).roundToInt().coerceIn(0, 100)
    }

    /** 估算处方总时长（分钟），含持有、换侧、动作切换与呼吸节奏缓冲。 */
    fun estimateTotalMinutes(items: List<PrescriptionItem>): Int {
        // Each move adds 3 s setup, its hold times its sides, 4 s for a side switch, and 8 s
        // transition except after the last move. The +59 makes integer division round up. For
        // example, moves of 30 s × 2 sides and 25 s × 1, plus a 60 s breath, give 75 + 28 + 60 =
        // 163, then 222 / 60 = 3 minutes.
        var totalSec = 0
        val moves = items.filter { it.stage != PrescriptionStage.BREATH_COOLDOWN }
        moves.forEachIndexed { index, item ->
            totalSec += 3
            totalSec += item.holdSec * item.sides
            if (item.sides > 1) totalSec += 4
            if (index < moves.lastIndex) totalSec += 8
        }
        items.filter { it.stage == PrescriptionStage.BREATH_COOLDOWN }.forEach { breath ->
            totalSec += breath.holdSec
        }
        totalSec += 59
        return (totalSec / 60).coerceAtLeast(1)
    }

    /** 供用户在现有序列基础上加项的备选动作（排除已选）。 */
    fun availableExtraMoves(excludeMoveIds: Set<String>, equipment: EquipmentMode): List<StretchMove> {
        // Sorting is stable, so candidates with equal affinity keep pool order. distinctBy keeps
        // the first of any repeated id.
        return candidatePool.asSequence()
            .filter { it.move.id !in excludeMoveIds }
            .sortedByDescending { equipmentAffinity(it.equipment, equipment) }
            .map { it.move }
            .distinctBy { it.id }
            .toList()
    }

    /**
     * In each pass it takes, for each target region, the best unused move. A matching stage
     * outweighs affinity, so a move from another stage is used only when the region has no unused
     * same-stage move. Picks are written into usedMoveIds as a side effect. The result can be
     * shorter than count if the pool runs out.
     */
    private fun pickStageMoves(
        stage: PrescriptionStage,
        count: Int,
        targetRegions: List<String>,
        equipment: EquipmentMode,
        pool: List<MoveCandidate>,
        usedMoveIds: MutableSet<String>,
    ): List<MoveCandidate> {
        val picked = mutableListOf<MoveCandidate>()
        var round = 0
        // Three passes at most, so regions with no matching moves cannot loop forever.
        while (picked.size < count && round < 3) {
            for (region in targetRegions) {
                if (picked.size >= count) break
                val hit = pool
                    .filter { it.move.id !in usedMoveIds && it.move.region == region }
                    .sortedWith(compareByDescending<MoveCandidate> { if (it.stage == stage) 2 else 0 }.thenByDescending { equipmentAffinity(it.equipment, equipment) })
                    .firstOrNull()
                if (hit != null) {
                    picked.add(hit)
                    usedMoveIds.add(hit.move.id)
                }
            }
            round++
        }
        // Any shortfall is filled from unused moves in any region, ranked the same way.
        if (picked.size < count) {
            pool.filter { it.move.id !in usedMoveIds }
                .sortedWith(compareByDescending<MoveCandidate> { if (it.stage == stage) 2 else 0 }.thenByDescending { equipmentAffinity(it.equipment, equipment) })
                .take(count - picked.size)
                .forEach {
                    picked.add(it)
                    usedMoveIds.add(it.move.id)
                }
        }
        return picked
    }

    /**
     * For a RESISTANCE_BAND request, band moves score 4, bodyweight 2, yoga mat 1 and dumbbell 0.
     * When the request is YOGA_MAT, mat moves score 4 and bodyweight 2.
     */
    internal fun equipmentAffinity(candidateEq: EquipmentMode, requested: EquipmentMode): Int = when {
        candidateEq == requested -> 4
        // 瑜伽垫模式下徒手动作同样适用
        requested == EquipmentMode.YOGA_MAT && candidateEq == EquipmentMode.BODYWEIGHT -> 2
        candidateEq == EquipmentMode.BODYWEIGHT -> 2
        candidateEq == EquipmentMode.YOGA_MAT -> 1
        else -> 0
    }

    private fun toItem(id: String, stage: PrescriptionStage, cand: MoveCandidate, energy: Int): PrescriptionItem {
        // Energy 1–2 shortens the hold by 5 s and 4–5 lengthens it by 5 s, kept within 15..60. A
        // 25 s move becomes 20 s at energy 1 and 30 s at energy 5.
        val hold = (cand.move.holdSec + when { energy <= 2 -> -5; energy >= 4 -> 5; else -> 0 }).coerceIn(15, 60)
        return PrescriptionItem(id = id, stage = stage, moveId = cand.move.id, name = cand.move.name, region = cand.move.region, holdSec = hold, sides = cand.move.sides, cue = cand.move.cue, equipment = cand.equipment)
    }

    private fun selectBreathProtocol(regionTightness: Map<String, Int>, energy: Int): BreathProtocol {
        // Checks run in order, so low energy picks the 4-7-8 protocol even when some tightness is
        // 3. The maximum uses raw, unclamped values.
        val max = regionTightness.values.maxOrNull() ?: 0
        return when {
            energy <= 2 -> BreathCatalog.sleep478
            max >= 3 -> BreathCatalog.box4444
            energy >= 4 -> BreathCatalog.resonance66
            else -> BreathCatalog.restore446
        }
    }

    /**
     * Zero or negative minutes map to 5. From 7 to 12 gives 10, from 13 to 17 gives 15, and
     * anything above gives 20.
     */
    fun normalizeDuration(minutes: Int): Int = when {
        minutes <= 6 -> 5
        minutes <= 12 -> 10
        minutes <= 17 -> 15
        else -> 20
    }
}
