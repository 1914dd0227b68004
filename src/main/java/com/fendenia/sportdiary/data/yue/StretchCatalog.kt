/*
 * The built-in stretch moves, one or more for every region, and the recipes that group them for a
 * scene. planFor picks tonight's recipe from a StretchPlanRequest.
 */
package com.fendenia.sportdiary.data.yue

import kotlin.math.abs

data class StretchMove(
    val id: String,
    val name: String,
    val region: String,
    val holdSec: Int,
    val sides: Int,
    val cue: String
)

data class StretchRecipe(
    val id: String,
    val title: String,
    val desc: String,
    val scene: String,
    val minutes: Int,
    val moveIds: List<String>
)

object StretchCatalog {
    val SCENES: List<Pair<String, String>> = listOf("desk" to "久坐", "run" to "跑后", "sleep" to "睡前")

    private val moves = listOf(
        StretchMove("m_neck_lat", "颈部侧屈", "neck", 30, 2, "肩膀下沉，耳朵慢慢靠向肩膀"),
        StretchMove("m_chin_tuck", "收下巴颈后延展", "neck", 25, 1, "下巴水平后收，感受颈后拉长"),
        StretchMove("m_wrist", "手腕前臂绕环", "shoulder", 20, 1, "十指交扣，手腕慢慢画圈"),
        StretchMove("m_cross_arm", "手臂交叉肩后拉伸", "shoulder", 30, 2, "手臂横过胸前，另一手轻压肘部"),
        StretchMove("m_doorway_chest", "门框扩胸", "shoulder", 30, 1, "前臂贴门框，身体缓慢前倾打开胸口"),
        StretchMove("m_cat_cow", "猫牛式", "upper_back", 30, 1, "吸气塌腰抬头，呼气拱背低头"),
        StretchMove("m_thread", "穿针式", "upper_back", 30, 2, "跪姿单手穿过对侧腋下，肩膀落地"),
        StretchMove("m_side_bend", "站姿侧弯", "low_back", 25, 2, "双脚与肩同宽，手臂上举向一侧弯"),
        StretchMove("m_child", "婴儿式", "low_back", 40, 1, "臀部坐向脚跟，手臂向前延伸"),
        StretchMove("m_knee_chest", "仰卧抱膝", "low_back", 30, 1, "仰卧双手抱膝，腰背贴地轻轻摇动"),
        StretchMove("m_lunge_hip", "弓步髋前侧拉伸", "hip", 30, 2, "后膝着地，骨盆前送，上身直立"),
        StretchMove("m_pigeon", "鸽子式", "hip", 40, 2, "前腿屈膝横放，上身缓慢前倾"),
        StretchMove("m_figure4", "仰卧 4 字拉伸", "hip", 35, 2, "脚踝搭在对侧膝上，抱腿拉近"),
        StretchMove("m_ham_seated", "坐姿体前屈", "hamstring", 35, 1, "背部延长，从髋部折叠向前"),
        StretchMove("m_ham_standing", "站姿腿后拉伸", "hamstring", 30, 2, "脚跟放在台阶上，髋部后推"),
        StretchMove("m_calf_wall", "扶墙小腿拉伸", "calf", 30, 2, "后脚跟踩实地面，身体前倾")
    )

    private val recipes = listOf(
        StretchRecipe("r_desk", "久坐肩颈放松", "松开一天伏案后的颈肩与上背", "desk", 8,
            listOf("m_neck_lat", "m_chin_tuck", "m_cross_arm", "m_doorway_chest", "m_cat_cow", "m_thread")),
        StretchRecipe("r_quick", "五分钟快速唤醒", "手腕、颈部和脊柱的轻量唤醒", "desk", 5,
            listOf("m_wrist", "m_neck_lat", "m_side_bend", "m_cat_cow")),
        StretchRecipe("r_run", "跑后腿部舒展", "小腿、腿后侧与髋部的跑后整理", "run", 10,
            listOf("m_calf_wall", "m_ham_standing", "m_lunge_hip", "m_figure4", "m_ham_seated")),
        StretchRecipe("r_sleep", "睡前全身放松", "在垫子上慢慢放松，为入睡做准备", "sleep", 10,
            listOf("m_cat_cow", "m_child", "m_knee_chest", "m_figure4", "m_pigeon")),
        StretchRecipe("r_back", "腰背舒缓", "舒缓久坐后的腰背与髋部", "sleep", 12,
            listOf("m_cat_cow", "m_side_bend", "m_child", "m_knee_chest", "m_thread", "m_figure4"))
    )

    fun allMoves(): List<StretchMove> = moves

    fun move(id: String): StretchMove? = moves.firstOrNull { it.id == id }

    fun allRecipes(): List<StretchRecipe> = recipes

    fun recipe(id: String): StretchRecipe? = recipes.firstOrNull { it.id == id }

    /**
     * Ranks the recipes of the requested scene (all when none) by how much of this week's
     * tightness their moves cover, then by how close they are to the requested minutes; the last
     * completed recipe goes to the end so the plan changes. skip steps further down the ranking.
     */
    fun planFor(request: StretchPlanRequest, skip: Int = 0): StretchRecipe {
        val pool = recipes.filter { request.scene == null || it.scene == request.scene }.ifEmpty { recipes }
        val ranked = pool.sortedWith(
            compareBy<StretchRecipe> { it.id == request.lastCompletedRecipeId }
                .thenByDescending { r -> r.moveIds.mapNotNull { move(it)?.region }.toSet().sumOf { request.weekRegionTightness[it] ?: 0.0 } }
                .thenBy { abs(it.minutes - request.minutes) }
        )
        return ranked[skip.mod(ranked.size)]
    }
}
