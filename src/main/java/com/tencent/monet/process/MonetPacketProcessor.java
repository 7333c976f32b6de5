/*
 * Passes each incoming texture packet to the processing core after refreshing the module's
 * parameters. When the output is a surface output, it first runs a render task through the render
 * handler, reads the surface width and height, and stores them as the module's common parameters.
 * Next it hands each cached module parameter set to the core as a task with code 0. Then it parses
 * the packet's own parameters and hands the core one task with code 2, holding the packet, those
 * parameters and the stream id. Flush requests go straight to the output stream when that stream
 * supports flushing.
 */
package com.tencent.monet.process;

import android.util.Size;

import com.tencent.monet.render.SurfaceRender;
import com.tencent.monet.render.MonetSurfaceRenderTask;
import com.tencent.monet.api.data.MonetGLTexturePacket;
import com.tencent.monet.api.outputstream.IMonetOutputStream;
import com.tencent.monet.listener.MonetPacketListener;
import com.tencent.monet.output.MonetOutputStreamFlusher;
import com.tencent.monet.output.MonetSurfaceOutput;
import com.tencent.monet.module.MonetModuleInner;
import com.tencent.monet.process.core.MonetProcessData;
import com.tencent.monet.process.core.MonetProcessParams;
import com.tencent.monet.util.MonetGLHandler;
import com.tencent.monet.util.LooperUtils;
import com.tencent.monet.util.MonetLog;

import java.util.ArrayList;
import java.util.Map;

// 用于处理Packet的类
class MonetPacketProcessor implements MonetPacketListener {

    /**
     * Owning processor, whose processCore, module and outputStream are read again on every call,
     * so changes to them show on the next packet.
     */
    public final MonetProcessor processor;

    public MonetPacketProcessor(MonetProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void processPacket(String streamId, MonetGLTexturePacket packet) {
        // With no core the packet is dropped silently, and the module's parameters are not
        // refreshed either.
        if (processor.processCore == null) {
            return;
        }
        // 在载入模块参数之前，更新一次surface宽高（从目前配置的输出stream获取）
        MonetModuleInner module = (MonetModuleInner) processor.module;
        if (module != null) {
            Size surfaceSize = null;
            IMonetOutputStream outputStream = processor.outputStream;
            if (outputStream != null) {
                if (outputStream instanceof MonetSurfaceOutput) {
                    SurfaceRender render = ((MonetSurfaceOutput) outputStream).render;
                    if (render == null) {
                        MonetLog.e("MonetSurfaceOutput", "render not init");
                    } else {
                        MonetGLHandler renderHandler = render.glHandler;
                        if (renderHandler == null) {
                            MonetLog.e("MonetSurfaceRender", "getSurfaceSize failed");
                        } else {
                            // 先在渲染线程执行任务，再读取surface宽高
                            LooperUtils.runOnHandler(renderHandler, new MonetSurfaceRenderTask(render, 1));
                            surfaceSize = new Size(render.surfaceWidth, render.surfaceHeight);
                        }
                    }
                }
            }
            if (surfaceSize != null) {
                // Sizes are passed as decimal strings: a 1080x1920 surface gives surface_width
                // "1080" and surface_height "1920", set before the cached parameters are copied.
                module.setCommonParameters("surface_width",
                        Integer.toString(surfaceSize.getWidth()));
                module.setCommonParameters("surface_height",
                        Integer.toString(surfaceSize.getHeight()));
            }
        }
        // 先加载一次params
        copyModuleParams();
        ArrayList<MonetProcessData> renderPacketList = new ArrayList<>();
        ArrayList<MonetProcessParams> processParams = new ArrayList<>();
        // The packet's parameters are parsed only when a module exists; otherwise the list stays
        // empty, not null.
        if (processor.module != null) {
            processParams = getProcessParams(packet.getPacketParameter());
        }
        // A one-element list, since the process task takes a list of packet data.
        renderPacketList.add(new MonetProcessData(packet, processParams, streamId));
        MonetProcessCore processCore = processor.processCore;
        MonetGLHandler coreHandler = processCore.glHandler;
        // If the core's handler or pipeline is missing, the packet is logged and dropped with no
        // retry.
        if (coreHandler != null && processCore.pipeline != null) {
            LooperUtils.runOnHandler(coreHandler, new MonetProcessTask(2, processCore, renderPacketList));
            return;
        }
        MonetLog.e("MonetProcessCore", "process failed, not init!");
    }

    // 将缓存的模块参数copy至底层
    private void copyModuleParams() {
        MonetModuleInner moduleInner = (MonetModuleInner) processor.module;
        if (moduleInner != null) {
            ArrayList<MonetProcessParams> processParams = moduleInner.getModuleProcessParams();
            // A null or empty list means there is nothing to copy.
            if (processParams == null || processParams.size() == 0) {
                return;
            }
            for (int i = 0; i < processParams.size(); ++i) {
                // There is no null check on the core here; processPacket checks
                // processor.processCore before calling this, and the loop relies on that.
                MonetProcessCore processCore = processor.processCore;
                MonetProcessParams params = processParams.get(i);
                MonetGLHandler coreHandler = processCore.glHandler;
                // An uninitialised core or a null entry only logs and skips that entry, and later
                // entries are still tried.
                if (coreHandler != null && processCore.pipeline != null && params != null) {
                    LooperUtils.runOnHandler(coreHandler, new MonetProcessTask(0, processCore, params));
                } else {
                    MonetLog.e("MonetProcessCore", "setParams failed, not init or params is null!");
                }
            }
        }
    }

    /**
     * Called only when processor.module is non-null; the module turns the packet's string map into
     * parameter sets.
     */
    private ArrayList<MonetProcessParams> getProcessParams(Map<String, String> parameters) {
        MonetModuleInner moduleInner = (MonetModuleInner) processor.module;
        return moduleInner.parseParameters(parameters);
    }

    @Override
    public final void flush() {
        // For any output that is not a MonetOutputStreamFlusher, null included, flush does
        // nothing.
        if (processor.outputStream instanceof MonetOutputStreamFlusher) {
            ((MonetOutputStreamFlusher) processor.outputStream).flush();
        }
    }
}
