/*
 * Supplies default values on demand, one per index fixed at construction. These cover the image
 * loader (disk cache, network client, fetcher and decoder factories gathered through
 * ServiceLoader), helpers for the hosting web view, and defaults for Markdown composition locals.
 * Most branches build a new object on every invoke, so a caller that needs one shared instance
 * must keep the result. Several indices throw IllegalStateException instead of returning, so a
 * local with such a default fails when it is read without a provided value.
 */
package androidx.lifecycle.viewmodel.compose

import android.os.StatFs

import androidx.navigation.internal.NavBackStackEntryImpl
import androidx.savedstate.internal.SavedStateRegistryImpl

import coil3.`RealImageLoaderKt$addServiceLoaderComponents$lambda$3$$inlined$sortedByDescending$1`
import coil3.`RealImageLoaderKt$addServiceLoaderComponents$lambda$6$$inlined$sortedByDescending$1`
import coil3.disk.DiskCache
import coil3.disk.RealDiskCache
import coil3.network.CacheStrategy
import coil3.network.okhttp.internal.CallFactoryNetworkClient
import coil3.util.DecoderServiceLoaderTarget
import coil3.util.FetcherServiceLoaderTarget
import coil3.util.ServiceLoaderComponentRegistry

import com.obvivan.agent.capacity.hybrid.AgentHostObserver
import com.obvivan.agent.capacity.hybrid.issues.AndroidBug5497Handler
import com.obvivan.agent.capacity.markdown.compose.MarkdownLocalFunction
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotator
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotatorConfig
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownExtendedSpans
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownInlineContent

import java.util.ServiceLoader

import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

import okio.FileSystem

/**
 * No-argument function whose body is chosen by [lambdaIndex]: defaults for
 * composition locals, image loader services and web view helpers.
 */
class ProvidedDefaultsFunction(
    val lambdaIndex: Int,
) : Function0<Any?> {

    /**
     * Unlisted indices, including 29 and negatives, fall through to the last branch.
     */
    override fun invoke(): Any? {
        when (lambdaIndex) {
            0 -> return LocalViewModelStoreOwner.a()
            1 -> return NavBackStackEntryImpl.c()
            2 -> return NavBackStackEntryImpl.b()
            3 -> return SavedStateRegistryImpl.b()
            // Returns a shared value cast to DiskCache rather than a new cache. The cast throws if
            // that value holds another type.
            4 -> return coil3.disk.a.value as DiskCache
            5 -> {
                // Sorts a copy of the fetcher targets with the named comparator, leaving the
                // registry list unchanged. The sorted order decides the order of the returned
                // pairs.
                val sorted = (ServiceLoaderComponentRegistry.a.value as List<Any?>).sortedWith(
                    `RealImageLoaderKt$addServiceLoaderComponents$lambda$3$$inlined$sortedByDescending$1`<Any?>(),
                )
                val pairs = ArrayList<Any>()
                for (index in 0 until sorted.size) {
                    val target = sorted[index] as FetcherServiceLoaderTarget<Any>
                    // Each kept entry becomes Pair(factory, type), in sorted order. An empty
                    // registry gives an empty list.
                    val factory = target.a()
                    val type = target.type()
                    // Targets without a type are skipped
                    val pair = if (type == null) null else Pair(factory, type)
                    if (pair != null) {
                        pairs.add(pair)
                    }
                }
                return pairs
            }
            6 -> {
                val sorted = (ServiceLoaderComponentRegistry.b.value as List<Any?>).sortedWith(
                    `RealImageLoaderKt$addServiceLoaderComponents$lambda$6$$inlined$sortedByDescending$1`<Any?>(),
                )
                val factories = ArrayList<Any>()
                for (index in 0 until sorted.size) {
                    // Same pass for decoders, but only the factory is kept, and targets whose
                    // factory is null are dropped.
                    val factory = (sorted[index] as DecoderServiceLoaderTarget).factory()
                    if (factory != null) {
                        factories.add(factory)
                    }
                }
                return factories
            }
            7 -> {
                val builder = DiskCache.Builder()
                // These builder fields set the file system, a 10485760-byte fallback size and the
                // IO dispatcher handed to the cache.
                builder.a = FileSystem.SYSTEM
                builder.b = 10485760L
                builder.c = Dispatchers.IO
                val path = FileSystem.SYSTEM_TEMPORARY_DIRECTORY / "coil3_disk_cache"
                // Two percent of the volume, kept between 10 MB and 250 MB
                val maxSize = try {
                    val file = path.toFile()
                    file.mkdir()
                    // The size comes from the volume's total size (block size times block count),
                    // not its free space. With 4096-byte blocks and 26214400 blocks, the volume is
                    // 107374182400 bytes; two percent is 2147483648, which is clamped down to
                    // 262144000. A 268435456-byte volume gives 5368709, which is raised to
                    // 10485760.
                    val stats = StatFs(file.absolutePath)
                    val blockCount = stats.blockCountLong
                    (0.02 * (stats.blockSizeLong * blockCount)).toLong().coerceIn(10485760L, 262144000L)
                } catch (e: Exception) {
                    // A false result from mkdir is ignored. Only an exception, such as StatFs
                    // rejecting the path, selects the 10485760-byte fallback.
                    builder.b
                }
                return RealDiskCache(maxSize, builder.c, builder.a, path)
            }
            8 -> return CacheStrategy.a
            // Creates a new OkHttpClient, with its own connection pool, on every invoke.
            9 -> return CallFactoryNetworkClient(OkHttpClient())
            10 -> return coil3.util.a(
                ServiceLoader.load(
                    FetcherServiceLoaderTarget::class.java,
                    FetcherServiceLoaderTarget::class.java.classLoader,
                ).iterator().asSequence().toList(),
            )
            11 -> return coil3.util.a(
                ServiceLoader.load(
                    DecoderServiceLoaderTarget::class.java,
                    DecoderServiceLoaderTarget::class.java.classLoader,
                ).iterator().asSequence().toList(),
            )
            12 -> return com.valentinilk.shimmer.a
            13 -> return AndroidBug5497Handler()
            14 -> return AgentHostObserver()
            15 -> return MarkdownLocalFunction(0)
            // Indices 16 to 26, except 19, throw with a message naming the missing local, so that
            // local must be provided before it is read.
            16 -> throw IllegalStateException("CompositionLocal ReferenceLinkHandler not present")
            17 -> throw IllegalStateException("CompositionLocal AgentRefLinkHandler not present")
            18 -> throw IllegalStateException("CompositionLocal AgentMiniCardLinkHandler not present")
            // Index 19 is the only nullable default in this set, so reading it without a provider
            // yields null instead of failing.
            19 -> return null
            20 -> throw IllegalStateException("CompositionLocal AgentRefLinkListener not present")
            21 -> throw IllegalStateException("CompositionLocal AgentMiniCardLinkListener not present")
            22 -> throw IllegalStateException("No local MarkdownColors")
            23 -> throw IllegalStateException("No local MarkdownTypography")
            24 -> throw IllegalStateException("No local Padding")
            25 -> throw IllegalStateException("No local MarkdownDimens")
            26 -> throw IllegalStateException("No local ImageTransformer")
            // Inline content starts with no entries, and the extended spans at the last index
            // start from null.
            27 -> return DefaultMarkdownInlineContent(emptyMap())
            28 -> return DefaultMarkdownAnnotator(DefaultMarkdownAnnotatorConfig())
            else -> return DefaultMarkdownExtendedSpans(null)
        }
    }
}
