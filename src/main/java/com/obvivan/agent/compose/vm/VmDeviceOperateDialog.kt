/*
 * Builds the Compose overlays and shared pieces for a virtual-device operation menu. There are two
 * card-style operate dialogs (a default one and a custom one), each drawn over a full-screen
 * transparent layer, plus an expiry dialog hosted in Material3's BasicAlertDialog. The operate
 * dialogs keep no state beyond remembered interaction sources and pass their values and callbacks
 * straight down, so the caller owns the quality index and toggles and must recompose with new
 * values after each callback. Each card stacks a header and then VmDialogSectionCard containers
 * filled by content builders. qualityOptions, VmQualityOptionsRow and VmQualityChip form a quality
 * picker matched to the caller's selection by list index.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.AgentVipLabel
import com.obvivan.agent.compose.ui.noRippleClick
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Draws the default operate card: a header with the title and files count, a description, then
 * three section cards separated by 12dp gaps. The first section takes the upgrade callback, the
 * second the quality selection and the third the two toggles.
 */
@Composable
fun VmDeviceDefaultOperateDialog(
    files: Long,
    selectedQualityIndex: Int,
    isVipUser: Boolean,
    onClickUpgradeVm: () -> Unit,
    onQualitySelected: (Int) -> Unit,
    isRebootEnabled: Boolean,
    onVirtualKeysChange: (Boolean) -> Unit,
    onFullScreenChanged: (Boolean) -> Unit,
    onDismissRequest: () -> Unit
) {
    // One shape object serves shadow, clip and border, so all three follow the same 20dp corners.
    val currentCustomDialogShape = RoundedCornerShape(20.dp)
    // Full-screen transparent layer: a tap outside the card dismisses the dialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onDismissRequest() }
            )
    ) {
        // Taps on the card itself are consumed so they do not dismiss the dialog
        val currentDependencyProvider = remember { MutableInteractionSource() }
        // A remembered empty handler, because the card's clickable needs some onClick and keeping
        // the same lambda instance avoids handing the modifier a new one on every recomposition.
        val dependencyProvider: () -> Unit = remember { {} }
        // Because this box is clickable, a tap on the card stops here and never reaches the outer
        // dismissing layer. Removing this clickable would make any tap on empty card space close
        // the dialog.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .clickable(
                    interactionSource = currentDependencyProvider,
                    indication = null,
                    onClick = dependencyProvider
                )
        ) {
            //视觉层：圆角阴影
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .widthIn(max = 360.dp)
                    .shadow(32.dp, currentCustomDialogShape, clip = false)
                    .clip(currentCustomDialogShape)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFF3B2F2B),
                                Color(0xFF1F1B1A)
                            )
                        )
                    )
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.08f),
                        shape = currentCustomDialogShape
                    )
                    .padding(horizontal = 20.dp, vertical = 24.dp)
            ) {
                //---------------------------头部标题---------------------------
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The title sits in its own inner row on the left, and SpaceBetween on the
                    // outer row pushes the files text to the far right.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(R.string.agent_vm_device_alert_title),
                            color = LocalAgentColors.current.textPrimary,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                lineHeight = 24.sp
                            )
                        )
                    }

                    // The files value is passed as a format argument, so it fills whatever
                    // placeholder this string resource declares.
                    Text(
                        text = stringResource(R.string.agent_vm_device_public_warning_files, files),
                        color = LocalAgentColors.current.textSecondary,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp
                        )
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = stringResource(R.string.agent_vm_device_alert_desc),
                    color = LocalAgentColors.current.textSecondary,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 20.sp
                    )
                )

                // 20dp separates the header block from the first section card, wider than the 12dp
                // gaps between cards.
                Spacer(modifier = Modifier.height(20.dp))

                //---------------------------开通会员卡片内容---------------------------
                VmDialogSectionCard {
                    // DefaultSectionContent returns a builder with a ColumnScope receiver. It is
                    // invoked with this, the section card's ColumnScope, so its children are laid
                    // out as children of the card's column.
                    DefaultSectionContent(onClickUpgradeVm)(this)
                }
                Spacer(modifier = Modifier.height(12.dp))

                //-------------------清晰度选择卡片内容--------------
                VmDialogSectionCard {
                    // Selection is fully controlled: index comes from the caller and onSelect only
                    // reports a choice, so the highlight moves only after the caller passes a new
                    // selectedQualityIndex.
                    DefaultQualitySectionContent(
                        index = selectedQualityIndex,
                        onSelect = onQualitySelected
                    )(this)
                }

                Spacer(modifier = Modifier.height(12.dp))

                VmDialogSectionCard {
                    // Unlike the two sections above, this content is called directly rather than
                    // through a returned builder. isVipUser arrives as isLocked, isRebootEnabled
                    // as isDeleteEnabled, and both callbacks are forwarded unchanged.
                    VmDeviceDefaultOperateDialogContent(
                        isLocked = isVipUser,
                        onLockClick = onVirtualKeysChange,
                        isDeleteEnabled = isRebootEnabled,
                        onDeleteClick = onFullScreenChanged
                    )
                }
            }
        }
    }
}

/**
 * Custom-plan variant of the operate card. Instead of the upgrade section it shows a membership
 * row with the caller's vipTitle and an extend action, followed by two section cards. The title
 * uses fixed white rather than the theme's textPrimary, and the border alpha is 0.05 instead of
 * 0.08.
 */
@Composable
fun VmDeviceCustomOperateDialog(
    files: Long,
    vipTitle: String,
    isLocked: Boolean,
    onExtendDurationClick: () -> Unit,
    selectedQualityIndex: Int,
    onQualitySelected: (Int) -> Unit,
    isRebootEnabled: Boolean,
    onVirtualKeysChange: (Boolean) -> Unit,
    onFullScreenConfigChanged: (Boolean) -> Unit,
    onDismissRequest: () -> Unit
) {
    val currentCustomDialogShape = RoundedCornerShape(20.dp)
    // Full-screen transparent layer: a tap outside the card dismisses the dialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onDismissRequest() }
            )
    ) {
        // Taps on the card itself are consumed so they do not dismiss the dialog
        val currentDependencyProvider = remember { MutableInteractionSource() }
        val dependencyProvider: () -> Unit = remember { {} }
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .clickable(
                    interactionSource = currentDependencyProvider,
                    indication = null,
                    onClick = dependencyProvider
                )
        ) {
            // Modifier order matters here. The outer 20dp padding keeps a margin from the screen
            // edges, and widthIn then caps the card at 360dp (400dp with margins; on a 320dp-wide
            // screen the card is 280dp). shadow comes before clip so it is drawn outside the
            // rounded outline, clip precedes the gradient so the corners are cut, and the last
            // padding insets the content inside the border.
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .widthIn(max = 360.dp)
                    .shadow(32.dp, currentCustomDialogShape, clip = false)
                    .clip(currentCustomDialogShape)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFF3C3C3C),
                                Color(0xFF1F1F1F)
                            )
                        )
                    )
                    .border(
                        width = 1.dp,
                        color = Color.White.copy(alpha = 0.05f),
                        shape = currentCustomDialogShape
                    )
                    .padding(horizontal = 20.dp, vertical = 24.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(R.string.agent_vm_device_public_warning_title),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500
                        )
                    }

                    Text(
                        text = stringResource(R.string.agent_vm_device_public_warning_files, files),
                        color = LocalAgentColors.current.textSecondary,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 20.sp
                        )
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                // Membership row: a label, the plan title, then a weighted spacer and the action
                // pill.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.agent_vm_device_mebership_label),
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    )
                    Text(
                        text = vipTitle,
                        color = LocalAgentColors.current.accent,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500
                    )
                    // The weighted spacer takes all leftover width, so the row spans the card and
                    // the extend button sits at its right edge. spacedBy still adds 8dp on each
                    // side of the spacer.
                    Spacer(modifier = Modifier.weight(1f))
                    // Clip comes before background so the translucent fill gets 12dp corners, and
                    // noRippleClick sits before the padding so the whole padded pill is the tap
                    // target.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White.copy(alpha = 0.12f))
                            .noRippleClick(onExtendDurationClick)
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.agent_vm_device_mebership_action),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                //-------------------清晰度选择卡片内容--------------
                VmDialogSectionCard {
                    // The same controlled pattern as the default dialog's quality section, built
                    // by a different builder and invoked with the card's ColumnScope.
                    VmDeviceCustomOperateDialogSectionContent(
                        index = selectedQualityIndex,
                        onSelect = onQualitySelected
                    )(this)
                }

                Spacer(modifier = Modifier.height(12.dp))
                VmDialogSectionCard {
                    // isLocked feeds the checked state and isRebootEnabled the enabled flag, while
                    // onFullScreenConfigChanged is forwarded as onSelect.
                    CustomSectionContent(
                        checked = isLocked,
                        onCheckedChange = onVirtualKeysChange,
                        enabled = isRebootEnabled,
                        onSelect = onFullScreenConfigChanged
                    )(this)
                }
            }
        }
    }
}

/**
 * Unlike the operate dialogs, this one is hosted by Material3's BasicAlertDialog, which shows its
 * content in a separate dialog window and calls onDismissRequest on an outside tap or a back
 * press.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VmDeviceCustomExpireDialog(
    modifier: Modifier = Modifier,
    remainingDays: Int,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    onDismissRequest: () -> Unit
) {
    BasicAlertDialog(
        onDismissRequest = { onDismissRequest() },
        modifier = modifier
    ) {
        // The builder receives both click handlers and remainingDays. Its result is invoked with
        // no receiver because the dialog's content slot is a plain composable lambda.
        VmDeviceCustomExpireDialogContent(onLeftClick, onRightClick, remainingDays)()
    }
}

/**
 * List order defines the indices used everywhere: selectedQualityIndex 0 is the first entry and 3
 * the last, so reordering the list changes which quality a stored index refers to. The first two
 * entries are built with false and the last two with true as the second argument.
 */
val qualityOptions = listOf(
    VmQualityOption(R.string.agent_vm_device_quality_1080p, false),
    VmQualityOption(R.string.agent_vm_device_quality_2k, false),
    VmQualityOption(R.string.agent_vm_device_quality_4k, true),
    VmQualityOption(R.string.agent_vm_device_quality_5k, true)
)

@Composable
fun VmQualityOptionsRow(
    selectedQualityIndex: Int,
    onQualityOptionSelected: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each chip compares its position with selectedQualityIndex, so an index outside 0..3,
        // such as -1, highlights no chip. A click reports the chip's position, not its label.
        qualityOptions.forEachIndexed { index, option ->
            VmQualityChip(
                label = stringResource(option.labelRes),
                showVip = option.showVip,
                isSelected = selectedQualityIndex == index,
                onClick = { onQualityOptionSelected(index) }
            )
        }
    }
}

/**
 * The RowScope receiver is required for weight(1f), which gives each chip an equal share of the
 * row. For example, four chips in a 320dp row with three 8dp gaps get (320 - 24) / 4 = 74dp each.
 */
@Composable
fun RowScope.VmQualityChip(
    label: String,
    showVip: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Selected chips use the theme accent color and weight W500, while unselected chips fall back
    // to white and W400.
    val itemColor = if (isSelected) LocalAgentColors.current.accent else Color.White
    Box(
        modifier = Modifier
            .weight(1f)
            .noRippleClick(onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = itemColor,
                fontSize = 15.sp,
                fontWeight = if (isSelected) FontWeight.W500 else FontWeight.W400
            )
            // The inner row is centered in the chip box, so when the label is shown, the text and
            // label are centered together as a pair.
            if (showVip) {
                AgentVipLabel()
            }
        }
    }
}

/**
 * Container for each dialog section: full width, a 12dp rounded translucent background, 16dp side
 * padding and no vertical padding, so rows inside supply their own vertical spacing (VmDialogRow
 * adds 8dp). The caller's modifier is applied first, ahead of these defaults.
 */
@Composable
fun VmDialogSectionCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = 0.08f))
            .padding(horizontal = 16.dp, vertical = 0.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        content = content
    )
}

/**
 * iconRes must be a drawable resource id, because it is passed straight to painterResource.
 */
@Composable
fun VmDialogRow(
    modifier: Modifier = Modifier,
    iconRes: Int,
    title: String,
    content: (@Composable () -> Unit)? = null
) {
    // SpaceBetween keeps the icon and title on the left and the optional trailing content on the
    // right. When content is null, only the left group is drawn.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The drawable is tinted with the theme's iconTint, and its null content description
            // leaves screen readers to announce only the title.
            Icon(
                modifier = Modifier.size(36.dp),
                painter = painterResource(id = iconRes),
                contentDescription = null,
                tint = LocalAgentColors.current.iconTint
            )

            Text(
                text = title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 23.sp
            )
        }

        if (content != null) {
            content()
        }
    }
}

/**
 * Uses the same 36dp image and 15sp/23sp text metrics as VmDialogRow, but draws with Image so the
 * drawable keeps its own colors, and the text uses badgeText. The image is fixed, so only the text
 * varies between badges.
 */
@Composable
fun VmRoundedBadge(
    text: String
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .padding(horizontal = 0.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.vm_device_public_face_huge),
            contentDescription = null,
            modifier = Modifier.size(36.dp)
        )

        Text(
            text = text,
            color = LocalAgentColors.current.badgeText,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 23.sp
            )
        )
    }
}
