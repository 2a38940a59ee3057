<?php
// Stand-in for the notice server's apps/noticeView.php, which can't be had here: answers a JSON
// array of {"note": ...}, one for each line of notes.txt beside it. Serve it with
// php -S 127.0.0.1:PORT -t stubs
$file = __DIR__ . '/notes.txt';
$lines = is_file($file) ? file($file, FILE_IGNORE_NEW_LINES | FILE_SKIP_EMPTY_LINES) : [];
header('Content-Type: application/json');
echo json_encode(array_map(fn($line) => ['note' => $line], $lines));
