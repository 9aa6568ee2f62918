#!/bin/bash
# Starts the app under Robolectric, its host here, with the stand-ins (see README): builds, then runs
# src/test/java/smarthome/StartApp, which prints the screen the app lands on; a picture goes to target/start.png.
cd "$(dirname "$0")"
./build.sh test -Dtest=StartApp -Dsmarthome.start=true 2>&1 | grep -E '^(start: |screen: |  \| )|ERROR|FAIL'
