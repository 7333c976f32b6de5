package com.obvivan.agent.compose.vm

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * VM 设备接管页面的 Compose 可组合项集合（Lambda 封装）
 */
object VmDeviceTakeoverScreenComposables {

    /**
     * TextButton 内容 Lambda：Text(stringResource(2131886922), color = buttonText, fontSize = 16.sp)
     */
    val takeoverButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131886922),
            color = LocalAgentColors.current.buttonText,
            fontSize = 16.sp
        )
    }

    /**
     * TextButton 内容 Lambda：Text(stringResource(2131886924), color = buttonText, fontSize = 16.sp)
     */
    val takeoverLabelLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131886924),
            color = LocalAgentColors.current.buttonText,
            fontSize = 16.sp
        )
    }
}
