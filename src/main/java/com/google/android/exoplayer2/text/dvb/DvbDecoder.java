/*
 * Decodes DVB subtitle data in two phases on each call. First it walks the sync-prefixed segments
 * and stores page, region, CLUT, object and display definitions in the parser's SubtitleService
 * maps, which carry over between calls until a reset. Then, if a page composition exists, it draws
 * each listed region's objects onto the parser's reused bitmap and cuts the drawn area into a
 * bitmap Cue placed as fractions of the display size. Ancillary page segments only add CLUTs and
 * objects used as fallbacks.
 */
package com.google.android.exoplayer2.text.dvb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link SimpleSubtitleDecoder} for DVB subtitles.
 */
public final class DvbDecoder extends SimpleSubtitleDecoder {

  /**
   * Holds the SubtitleService maps, bitmap, canvas, paints and default definitions that e reads
   * and updates; this state persists from one call to the next.
   */
  public final DvbParser m;

  /**
   * @param initializationData Initialization data as required by {@link
   *     DvbParser#DvbParser(int, int)}.
   */
  public DvbDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    // Only the first initialization entry is read, and the first two values taken from it become
    // the parser's two page ids.
    ParsableByteArray initializationByteData = new ParsableByteArray(initializationData.get(0));
    int subtitlePageId = initializationByteData.v();
    int ancillaryPageId = initializationByteData.v();
    m = new DvbParser(subtitlePageId, ancillaryPageId);
  }

  @Override
  public final Subtitle e(int length, byte[] data, boolean reset) {
    DvbParser parser = m;
    // A reset drops every stored definition, ancillary CLUTs and objects included, plus the
    // display definition and page composition, so nothing parsed earlier is drawn.
    if (reset) {
      DvbParser.SubtitleService service = parser.f;
      service.c.clear();
      service.d.clear();
      service.e.clear();
      service.f.clear();
      service.g.clear();
      service.h = null;
      service.i = null;
    }
    ParsableBitArray dataBits = new ParsableBitArray(data, length);
    DvbParser.SubtitleService subtitleService;
    // Parse every segment that starts with the sync byte.
    while (true) {
      int bitsLeft = dataBits.b();
      subtitleService = parser.f;
      // Each header is 48 bits: an 8-bit sync value that must be 15, an 8-bit type, a 16-bit page
      // id and a 16-bit payload length in bytes. Fewer bits left, or any other sync value, ends
      // parsing.
      if (bitsLeft < 48 || dataBits.f(8) != 15) {
        break;
      }
      int segmentType = dataBits.f(8);
      int pageId = dataBits.f(16);
      int dataFieldLength = dataBits.f(16);
      // Where this payload ends; the jump at the loop's end lands here, so a case that reads less
      // than the payload still reaches the next header.
      int dataFieldLimit = dataBits.d() + dataFieldLength;
      // A payload longer than the remaining data consumes all remaining bits, so the next pass
      // finds fewer than 48 and stops.
      if (dataFieldLength * 8 > dataBits.b()) {
        Log.w("DvbParser", "Data field length exceeds limit");
        dataBits.l(dataBits.b());
        continue;
      }
      switch (segmentType) {
        // Page composition: one skipped byte, then a 4-bit version, 2-bit state and 2 reserved
        // bits make 2 bytes; each 6-byte entry that follows is a region id, a skipped byte and two
        // 16-bit addresses. A 14-byte payload gives (14 - 2) / 6 = 2 regions.
        case 16:
          if (pageId == subtitleService.a) {
            DvbParser.PageComposition previousPageComposition = subtitleService.i;
            dataBits.f(8);
            int version = dataBits.f(4);
            int state = dataBits.f(2);
            dataBits.l(2);
            dataFieldLength -= 2;
            SparseArray pageRegions = new SparseArray<>();
            while (dataFieldLength > 0) {
              int regionId = dataBits.f(8);
              dataBits.l(8);
              int horizontalAddress = dataBits.f(16);
              int verticalAddress = dataBits.f(16);
              dataFieldLength -= 6;
              pageRegions.put(regionId, new DvbParser.PageRegion(horizontalAddress, verticalAddress));
            }
            DvbParser.PageComposition pageComposition =
                new DvbParser.PageComposition(version, state, pageRegions);
            // A non-zero state starts over: the new page replaces the old and the subtitle page's
            // regions, CLUTs and objects are cleared, while the ancillary maps stay.
            if (state != 0) {
              subtitleService.i = pageComposition;
              subtitleService.c.clear();
              subtitleService.d.clear();
              subtitleService.e.clear();
              break;
            }
            // With state 0 the page is only replaced when an earlier page with a different version
            // exists; with no earlier page the new one is dropped, so regions are ignored until a
            // non-zero state arrives.
            if (previousPageComposition != null && previousPageComposition.a != version) {
              subtitleService.i = pageComposition;
            }
          }
          break;
        case 17:
          {
            // Region composition, kept only for the subtitle page once a page composition exists.
            // The fixed part is 10 bytes, and each object entry takes 6 bytes, or 8 for types 1
            // and 2; a 24-byte payload holds one type-1 and one type-0 object, 10 + 8 + 6.
            DvbParser.PageComposition pageComposition = subtitleService.i;
            if (pageId == subtitleService.a && pageComposition != null) {
              int regionId = dataBits.f(8);
              dataBits.l(4);
              boolean fillFlag = dataBits.e();
              dataBits.l(3);
              int width = dataBits.f(16);
              int height = dataBits.f(16);
              dataBits.f(3);
              int depth = dataBits.f(3);
              dataBits.l(2);
              int clutId = dataBits.f(8);
              int pixelCode8Bit = dataBits.f(8);
              int pixelCode4Bit = dataBits.f(4);
              int pixelCode2Bit = dataBits.f(2);
              dataBits.l(2);
              dataFieldLength -= 10;
              SparseArray regionObjects = new SparseArray<>();
              while (dataFieldLength > 0) {
                int objectId = dataBits.f(16);
                int objectType = dataBits.f(2);
                dataBits.f(2);
                int horizontalPosition = dataBits.f(12);
                dataBits.l(4);
                int verticalPosition = dataBits.f(12);
                dataFieldLength -= 6;
                if (objectType == 1 || objectType == 2) {
                  dataBits.f(8);
                  dataBits.f(8);
                  dataFieldLength -= 2;
                }
                regionObjects.put(
                    objectId, new DvbParser.RegionObject(horizontalPosition, verticalPosition));
              }
              DvbParser.RegionComposition regionComposition =
                  new DvbParser.RegionComposition(
                      regionId,
                      fillFlag,
                      width,
                      height,
                      depth,
                      clutId,
                      pixelCode8Bit,
                      pixelCode4Bit,
                      pixelCode2Bit,
                      regionObjects);
              SparseArray regionCompositions = subtitleService.c;
              // Old entries are put after the new ones, so for an object id present in both, the
              // old position wins.
              if (pageComposition.b == 0) {
                // Keep the objects of the region being replaced.
                DvbParser.RegionComposition existingComposition =
                    (DvbParser.RegionComposition) regionCompositions.get(regionId);
                if (existingComposition != null) {
                  SparseArray existingObjects = existingComposition.j;
                  for (int index = 0; index < existingObjects.size(); index++) {
                    int objectId = existingObjects.keyAt(index);
                    DvbParser.RegionObject regionObject =
                        (DvbParser.RegionObject) existingObjects.valueAt(index);
                    regionComposition.j.put(objectId, regionObject);
                  }
                }
              }
              regionCompositions.put(regionComposition.a, regionComposition);
            }
            break;
          }
        // The parsed CLUT goes into map d for the subtitle page or map f for the ancillary page,
        // keyed by its a field; any other page is passed over by the end-of-segment jump.
        case 18:
          if (pageId == subtitleService.a) {
            DvbParser.ClutDefinition clutDefinition = DvbParser.f(dataBits, dataFieldLength);
            subtitleService.d.put(clutDefinition.a, clutDefinition);
            break;
          }
          if (pageId == subtitleService.b) {
            DvbParser.ClutDefinition clutDefinition = DvbParser.f(dataBits, dataFieldLength);
            subtitleService.f.put(clutDefinition.a, clutDefinition);
          }
          break;
        // Object data is split the same way, into map e for the subtitle page and map g for the
        // ancillary page.
        case 19:
          if (pageId == subtitleService.a) {
            DvbParser.ObjectData objectData = DvbParser.g(dataBits);
            subtitleService.e.put(objectData.a, objectData);
            break;
          }
          if (pageId == subtitleService.b) {
            DvbParser.ObjectData objectData = DvbParser.g(dataBits);
            subtitleService.g.put(objectData.a, objectData);
          }
          break;
        // When the windowed flag is clear the window spans 0 to width and 0 to height; when set,
        // four 16-bit bounds follow.
        case 20:
          if (pageId == subtitleService.a) {
            dataBits.l(4);
            boolean windowed = dataBits.e();
            dataBits.l(3);
            int width = dataBits.f(16);
            int height = dataBits.f(16);
            int horizontalMin;
            int horizontalMax;
            int verticalMin;
            int verticalMax;
            if (windowed) {
              horizontalMin = dataBits.f(16);
              horizontalMax = dataBits.f(16);
              verticalMin = dataBits.f(16);
              verticalMax = dataBits.f(16);
            } else {
              horizontalMax = width;
              verticalMax = height;
              horizontalMin = 0;
              verticalMin = 0;
            }
            subtitleService.h =
                new DvbParser.DisplayDefinition(
                    width, height, horizontalMin, horizontalMax, verticalMin, verticalMax);
          }
          break;
        default:
          break;
      }
      dataBits.m(dataFieldLimit - dataBits.d());
    }
    // The composition used may come from an earlier call; without one the result has no cues.
    DvbParser.PageComposition pageComposition = subtitleService.i;
    List cues;
    if (pageComposition != null) {
      DvbParser.DisplayDefinition displayDefinition = subtitleService.h;
      if (displayDefinition == null) {
        displayDefinition = parser.d;
      }
      Bitmap bitmap = parser.g;
      Canvas canvas = parser.c;
      // The bitmap is one pixel larger than the display values in each direction and is
      // reallocated only when that size changes: display values 99 and 49 give a 100 x 50 bitmap.
      if (bitmap == null
          || displayDefinition.a + 1 != bitmap.getWidth()
          || displayDefinition.b + 1 != parser.g.getHeight()) {
        parser.g =
            Bitmap.createBitmap(
                displayDefinition.a + 1, displayDefinition.b + 1, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(parser.g);
      }
      ArrayList cueList = new ArrayList<>();
      // The save and restore around each region keep its clip from carrying to the next; regions
      // without a stored composition are skipped.
      for (int index = 0; index < pageComposition.c.size(); index++) {
        SparseArray pageRegions = pageComposition.c;
        canvas.save();
        DvbParser.PageRegion pageRegion = (DvbParser.PageRegion) pageRegions.valueAt(index);
        int regionId = pageRegions.keyAt(index);
        DvbParser.RegionComposition regionComposition =
            (DvbParser.RegionComposition) subtitleService.c.get(regionId);
        if (regionComposition == null) {
          canvas.restore();
          continue;
        }
        // The origin is the page region address shifted by the window minimum, and the clip stops
        // at the region edge or the window maximum, whichever is smaller.
        int baseHorizontalAddress = pageRegion.a + displayDefinition.c;
        int baseVerticalAddress = pageRegion.b + displayDefinition.e;
        int clipRight =
            Math.min(regionComposition.c + baseHorizontalAddress, displayDefinition.d);
        int regionHeight = regionComposition.d;
        int regionBottom = baseVerticalAddress + regionHeight;
        canvas.clipRect(
            baseHorizontalAddress,
            baseVerticalAddress,
            clipRight,
            Math.min(regionBottom, displayDefinition.f));
        int clutId = regionComposition.f;
        // CLUT lookup falls back from the subtitle map to the ancillary map to the parser's
        // default in e.
        DvbParser.ClutDefinition clutDefinition =
            (DvbParser.ClutDefinition) subtitleService.d.get(clutId);
        if (clutDefinition == null) {
          clutDefinition = (DvbParser.ClutDefinition) subtitleService.f.get(clutId);
          if (clutDefinition == null) {
            clutDefinition = parser.e;
          }
        }
        for (int objectIndex = 0; objectIndex < regionComposition.j.size(); objectIndex++) {
          SparseArray regionObjects = regionComposition.j;
          int objectId = regionObjects.keyAt(objectIndex);
          DvbParser.RegionObject regionObject =
              (DvbParser.RegionObject) regionObjects.valueAt(objectIndex);
          // Objects are looked up subtitle map first; one found in neither map is not drawn.
          DvbParser.ObjectData objectData = (DvbParser.ObjectData) subtitleService.e.get(objectId);
          if (objectData == null) {
            objectData = (DvbParser.ObjectData) subtitleService.g.get(objectId);
          }
          if (objectData != null) {
            Paint paint;
            if (objectData.b) {
              paint = null;
            } else {
              paint = parser.a;
            }
            int x = baseHorizontalAddress + regionObject.a;
            int y = baseVerticalAddress + regionObject.b;
            int depth = regionComposition.e;
            int[] clutEntries;
            // Depth 3 uses the d entries, depth 2 the c entries and any other depth the b entries;
            // the fill color picks its index the same way.
            if (depth == 3) {
              clutEntries = clutDefinition.d;
            } else if (depth == 2) {
              clutEntries = clutDefinition.c;
            } else {
              clutEntries = clutDefinition.b;
            }
            DvbParser.e(objectData.c, clutEntries, depth, x, y, paint, canvas);
            DvbParser.e(objectData.d, clutEntries, depth, x, y + 1, paint, canvas);
          }
        }
        boolean fillFlag = regionComposition.b;
        int regionWidth = regionComposition.c;
        if (fillFlag) {
          int depth = regionComposition.e;
          int color =
              depth == 3
                  ? clutDefinition.d[regionComposition.g]
                  : depth == 2
                      ? clutDefinition.c[regionComposition.h]
                      : clutDefinition.b[regionComposition.i];
          Paint fillPaint = parser.b;
          fillPaint.setColor(color);
          canvas.drawRect(
              baseHorizontalAddress,
              baseVerticalAddress,
              baseHorizontalAddress + regionWidth,
              regionBottom,
              fillPaint);
        }
        // A cue is made only when the region has positive size and lies wholly inside the bitmap;
        // otherwise it yields no cue but is still cleared.
        if (regionWidth > 0
            && regionHeight > 0
            && baseHorizontalAddress >= 0
            && baseVerticalAddress >= 0
            && baseHorizontalAddress + regionWidth <= parser.g.getWidth()
            && regionBottom <= parser.g.getHeight()) {
          Cue.Builder builder = new Cue.Builder();
          builder.b =
              Bitmap.createBitmap(
                  parser.g, baseHorizontalAddress, baseVerticalAddress, regionWidth, regionHeight);
          // Values are fractions of the display values, not the bitmap size: a region at x 100,
          // width 200, on a display width of 400 gives 0.25 and 0.5.
          float displayWidth = displayDefinition.a;
          builder.h = baseHorizontalAddress / displayWidth;
          builder.i = 0;
          float displayHeight = displayDefinition.b;
          builder.e = baseVerticalAddress / displayHeight;
          builder.f = 0;
          builder.g = 0;
          builder.l = regionWidth / displayWidth;
          builder.m = regionHeight / displayHeight;
          cueList.add(builder.a());
        }
        // Clearing inside the current clip erases this region from the shared bitmap before the
        // next one is drawn.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.restore();
      }
      cues = Collections.unmodifiableList(cueList);
    } else {
      cues = Collections.EMPTY_LIST;
    }
    return new DvbSubtitle(cues);
  }
}
