/*
 * Shows a blocking account-suspension dialog with an icon, the given message and one confirm
 * button that sends an appeal event to the view model. The composable calls the view model's
 * getIntent and then forwards button clicks to its take method through a remembered reference. No
 * dismiss path is wired: the dialog closes only when the caller stops composing it.
 */
package com.obvivan.agent.compose.suspension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.compose.suspension.viewmodel.AccountSuspensionViewModel
import com.obvivan.agent.compose.suspension.viewmodel.AccountSuspensionEvent
import com.obvivan.agent.compose.suspension.viewmodel.BannedType
import com.obvivan.agent.compose.ui.GradientAgentButton
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountSuspensionDialog(
    message: String,
    viewModel: AccountSuspensionViewModel
) {
    // Called directly in the composable body rather than inside an effect, so it runs on every
    // composition of this function, not just the first.
    viewModel.getIntent()
    // Keyed on the view model, so the same bound take reference survives recompositions and a new
    // one is made only when a different view model instance is passed.
    val onEvent = remember(viewModel) { viewModel::take }
    // The empty dismiss lambda means back presses and taps outside the dialog do nothing.
    BasicAlertDialog(onDismissRequest = {}, modifier = Modifier) {
        Box {
            // Modifier order matters: widthIn caps the outer size at 310dp and padding comes
            // before background, so the white card is at most 310 - 2*24 = 262dp wide.
            Box(
                modifier = Modifier
                    .widthIn(max = 310.dp)
                    .wrapContentHeight()
                    .padding(24.dp)
                    .background(Color.White)
                    .drawBehind {
                        // Because drawBehind follows background in the chain, this 0x33-alpha
                        // black rounded rect is painted over the white fill and under the column's
                        // content.
                        drawRoundRect(
                            color = Color(0x33000000),
                            cornerRadius = CornerRadius(16.dp.toPx(), 16.dp.toPx()),
                            size = Size(size.width, size.height)
                        )
                    }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(20.dp))
                    // A null tint keeps the drawable's own colours instead of applying the current
                    // content colour.
                    Icon(
                        painter = painterResource(R.drawable.ic_begin_congratulations),
                        tint = null,
                        contentDescription = "account_suspension_icon"
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // The message is shown exactly as passed in, centred, with 24dp inset on each
                    // side.
                    Text(message,
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(start = 24.dp, end = 24.dp),
                        color = LocalAgentColors.current.textPrimary,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 24.sp,
                        )
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    val buttonText = stringResource(id = R.string.confirm)
                    // Height comes before padding, so the button keeps 44dp of height while its
                    // content is narrowed by 48dp.
                    GradientAgentButton(
                        modifier = Modifier
                            .then(Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .padding(start = 24.dp, end = 24.dp)),
                        enabled = true,
                        text = buttonText,
                        style = TextStyle(
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 24.sp,
                        ),
                        onClick = {
                            onEvent(AccountSuspensionEvent.AccountSuspensionAppeal(BannedType.Autoglm))
                        },
                    )
                    // This spacer gives the card a 32dp bottom margin, against 20dp between the
                    // other items.
                    Spacer(modifier = Modifier.height(32.dp))
                }
            }
        }
    }
}
