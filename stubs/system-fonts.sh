#!/bin/sh
# Stand-in for the device's font folder /system/fonts, which this machine lacks: MessageActivity
# lists its *.ttf files and PreviewActivity loads DroidSans.ttf from it. It is filled with the
# fonts of Debian's fonts-dejavu-core, with a copy of DejaVuSans.ttf as DroidSans.ttf.
set -e
mkdir -p /system/fonts
cp /usr/share/fonts/truetype/dejavu/*.ttf /system/fonts/
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf /system/fonts/DroidSans.ttf
