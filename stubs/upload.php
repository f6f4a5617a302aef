<?php // Stand-in for the upload server: saves each POST's file field as $DIR/<fileName>.<partCount>.
move_uploaded_file($_FILES['file']['tmp_name'], getenv('DIR') . "/$_POST[fileName].$_POST[partCount]");
