#!/usr/bin/env bash
# Stand-in for Azure Blob storage: installs Azurite (npm, azurite@3.34.0) into this folder, starts its blob
# service in memory on 127.0.0.1:10000 (PID in azurite.pid, log in azurite.log), waits until it answers,
# and uploads the seed images that stubs/server/data.json names (seed.js). Stop it with stop.sh.
set -euo pipefail
cd "$(dirname "$0")"
PORT="${AZURITE_BLOB_PORT:-10000}"

if [ ! -x node_modules/.bin/azurite-blob ]; then
  npm install --no-save --no-audit --no-fund --no-package-lock azurite@3.34.0 >npm-install.log 2>&1 \
    || { cat npm-install.log; exit 1; }
fi

if [ -f azurite.pid ] && kill -0 "$(cat azurite.pid)" 2>/dev/null; then
  echo "azurite already running (pid $(cat azurite.pid))"
else
  # the binary itself (not npx), so that $! is the server
  node_modules/.bin/azurite-blob --blobHost 127.0.0.1 --blobPort "$PORT" --inMemoryPersistence \
    --disableTelemetry --silent >azurite.log 2>&1 &
  echo $! >azurite.pid
fi

for _ in $(seq 1 60); do
  if curl -s -o /dev/null "http://127.0.0.1:$PORT/"; then break; fi
  if ! kill -0 "$(cat azurite.pid)" 2>/dev/null; then cat azurite.log; echo "azurite exited" >&2; exit 1; fi
  sleep 0.5
done
curl -s -o /dev/null "http://127.0.0.1:$PORT/" || { echo "azurite did not answer on port $PORT" >&2; exit 1; }

AZURITE_BLOB_PORT="$PORT" node seed.js ../server/data.json
echo "azurite blob service on http://127.0.0.1:$PORT/devstoreaccount1 (pid $(cat azurite.pid))"
