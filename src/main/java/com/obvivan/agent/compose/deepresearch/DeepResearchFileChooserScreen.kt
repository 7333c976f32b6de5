/*
 * Shows a modal chooser with three tappable rows, each forwarding to one caller-supplied callback:
 * picture, take-photo or file. The dialog holds no state and does not close itself when a row is
 * tapped; a row tap only invokes its callback, so the caller decides whether to hide the dialog.
 * Outside taps and back presses go to onDialogDismiss instead. Each row is drawn by
 * DeepResearchSelectItem, which supplies the shared bordered, clickable layout.
 */
package com.obvivan.agent.compose.deepresearch

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.obvivan.agent.R
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * BasicAlertDialog is experimental in Material 3, hence the opt-in; full width and wrapped height
 * are chained after the caller's modifier.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeepResearchFileChooserDialog(
    modifier: Modifier,
    onDialogDismiss: () -> Unit,
    onSelectedPicture: () -> Unit,
    onSelectedTakePhoto: () -> Unit,
    onSelectedFile: () -> Unit,
) {
    BasicAlertDialog(
        onDismissRequest = onDialogDismiss,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        properties = DialogProperties(
            dismissOnClickOutside = true
        ),
    ) {
        // Clip comes before background so the fill is rounded, and the 0.5dp border reuses the
        // same 24dp shape so its outline follows the corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(24.dp))
                .background(LocalAgentColors.current.dialogBackground)
                .border(0.5.dp, LocalAgentColors.current.dialogBorder, RoundedCornerShape(24.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The 20dp padding comes after fillMaxWidth, so it insets the rows inside the box
            // rather than narrowing the box.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight().padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Rows receive a plain Modifier, not the dialog's, and the 6dp spacers are the
                // only gap between them.
                DeepResearchSelectItem(Modifier, R.drawable.icon_camera, stringResource(R.string.file_picture_camera_title), onSelectedPicture)
                Spacer(modifier = Modifier.height(6.dp))
                DeepResearchSelectItem(Modifier, R.drawable.icon_shoot, stringResource(R.string.file_picture_shoot_title), onSelectedTakePhoto)
                Spacer(modifier = Modifier.height(6.dp))
                DeepResearchSelectItem(Modifier, R.drawable.icon_files, stringResource(R.string.file_picture_upload_title), onSelectedFile)
            }
        }
    }
}

/**
 * The whole row is the tap target, not just the icon or the text.
 */
@Composable
fun DeepResearchSelectItem(modifier: Modifier = Modifier, iconResId: Int, itemText: String, onSelectedItem: () -> Unit) {
    // Clip precedes clickable, so the press ripple stays inside the 14dp rounded shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(14.dp))
            .border(0.5.dp, LocalAgentColors.current.itemBorder, RoundedCornerShape(14.dp))
            .clickable {
                onSelectedItem()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This 8dp gap plus the icon's own 8dp padding puts the icon 16dp from the row's start
        // edge.
        Spacer(modifier = Modifier.width(8.dp))
        // Row height comes from the icon: 24dp plus 8dp padding on each side gives 40dp, above the
        // 20sp line of a one-line title. Color.Unspecified leaves the drawable's own colors
        // untinted.
        Icon(
            painter = painterResource(id = iconResId),
            contentDescription = "",
            modifier = Modifier
                .padding(8.dp)
                .size(24.dp),
            tint = Color.Unspecified
        )
        // The text is sized to its content, so centre alignment only lines up shorter lines
        // against the longest when a title wraps.
        Text(
            modifier = Modifier
                .wrapContentSize(),
            text = itemText,
            color = LocalAgentColors.current.textPrimary,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 20.sp
            ),
            textAlign = TextAlign.Center,
        )
    }

}
